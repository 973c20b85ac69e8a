package com.meldero.law.scrollable;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ScrollableLayout 中 ViewPager 的适配器，每页一个 BaseScrollableFragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<BaseScrollableFragment> mFragments;

	public ViewPagerAdapter(FragmentManager fm, Resources r, List<BaseScrollableFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		mFragments.set(position, (BaseScrollableFragment) item);
		return item;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/**
	 * 当前页能否往该方向滚动，没有这一页时为 false
	 */
	public boolean canScrollVertically(int position, int direction) {
		if (position < 0 || position >= mFragments.size()) {
			return false;
		}
		return mFragments.get(position).canScrollVertically(direction);
	}
}
