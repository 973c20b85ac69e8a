/*
 * Like the role-based tab host, but with its page list and tab labels both taken from layout
 * attributes. Attribute 0 names a string array of fragment class names and is required. Optional
 * attribute 1 names a string array whose labels go onto a ButtonTabBar2. setup creates each
 * fragment by reflection and wires the bar and the pager to follow each other. It also lets an
 * optional OnFragmentChangedListener hear about every page change.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CGCustomeTabHost2 extends LinearLayout {
	public static final String TAG = CGCustomeTabHost2.class.getSimpleName();
	/**
	 * Filled from the titleResId array; it stays null when attribute 1 is absent.
	 */
	private String[] titleIds;
	private ButtonTabBar2 bottomBar;
	private CGCustomeViewPager viewPager;
	private int fragmentClassResourceId;
	private int titleResId;
	private OnFragmentChangedListener mOnFragmentChangedListener;
	private MyViewPagerAdapter myViewPagerAdapter;

	@SuppressLint("Recycle")
	public CGCustomeTabHost2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(getLayout(), this);
		bottomBar = (ButtonTabBar2) rootView.findViewById(R.id.bottom_bar);
		// Both views come from layout_custom_tabhost_2, which must contain ids bottom_bar and
		// viewPager of these exact types.
		viewPager = (CGCustomeViewPager) rootView.findViewById(R.id.viewPager);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CGCustomeTabHost);
		fragmentClassResourceId = a.getResourceId(0, 0);
		// Zero means no title array was given, and setup then leaves the bar's texts alone.
		titleResId = a.getResourceId(1, 0);
		// Only the fragment array is required; a missing title array is allowed.
		if (fragmentClassResourceId == 0) {
			throw new RuntimeException("fragments not specified");
		}
		a.recycle();
		setup(getContext());
	}

	protected int getLayout(){
		return R.layout.layout_custom_tabhost_2;
	}
	ButtonTabBar2.OnTabChangedListener changedListener = new ButtonTabBar2.OnTabChangedListener() {
			
		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {
			
		}
			
		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			// Animated move; onPageSelected below then marks the same tab as selected.
			viewPager.setCurrentItem(selectedIndex,true);
		}
	};
	private void setup(Context context) {
		bottomBar.setOnTabChangedListener(changedListener);

		// The order of class names here fixes the page order and therefore the tab index that each
		// page answers to.
		String[] fragments = context.getResources().getStringArray(
				fragmentClassResourceId);
				
		if(titleResId != 0){
			titleIds = context.getResources().getStringArray(titleResId);
			if(titleIds != null){
				// Labels are matched to tabs by position, so this array should line up with the
				// fragment array.
				bottomBar.setTexts(titleIds);
			}
		}

		List<Fragment> fs = new ArrayList<Fragment>(fragments.length);
		try {
			for (String cls : fragments) {
				Fragment f = (Fragment) Class.forName(cls).newInstance();
				fs.add(f);
			}
		} catch (Exception e) {
			// Reflection failures of any kind are rethrown as this one exception without the
			// original cause.
			throw new RuntimeException("class not found ");
		}

		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Runs for swipes and for setFragment as well as taps, keeping the bar in
						// step with the pager.
						bottomBar.setSelectedTab(position);
						if (mOnFragmentChangedListener != null) {
							mOnFragmentChangedListener.onFragmentSelected(
									position, getCurrentFragment());
						}
					}

				});

		 // The adapter is attached after the listener is registered.
		 myViewPagerAdapter = new MyViewPagerAdapter(getFragmentManager(),fs);
			viewPager.setAdapter(myViewPagerAdapter);
	}

	private void initActivityTitle(FragmentBase frag, int index) {
		// Throws NullPointerException if no title array was configured, because titleIds is then
		// null.
		if ((frag != null) && (index < titleIds.length)) {
			frag.setTitle(titleIds[index]);
		}
	}

	public FragmentManager getFragmentManager() {
		// The hosting context has to be an ActivityBase.
		ActivityBase hostActivity = (ActivityBase) getContext();
			return hostActivity.getSupportFragmentManager();
	}

	public Fragment getFragment(int position) {
		return myViewPagerAdapter.getItem(position);
	}

	protected void setFragment(int position) {
		viewPager.setCurrentItem(position);
	}

	public Fragment getCurrentFragment() {
		return myViewPagerAdapter.getItem(viewPager.getCurrentItem());
	}

	public void setOnFragmentChangedListener(
			OnFragmentChangedListener mOnFragmentChangedListener) {
		this.mOnFragmentChangedListener = mOnFragmentChangedListener;
	}

	public interface OnFragmentChangedListener {
		void onFragmentSelected(int position, Fragment fragment);
	}

	class MyViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// The instance returned may be an existing fragment restored from the FragmentManager.
			// Writing it back keeps getFragment and getCurrentFragment in line with what is on
			// screen.
			fragments.set(position, (Fragment) item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	public int getFragmentIndex() {
		return viewPager.getCurrentItem();
	}

	public void toggleSwaping(boolean isEnable) {
		viewPager.setEnableSwiping(isEnable);
		// Disabling swipes also hides the tab bar.
		bottomBar.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	public void toggleButtomBarEnable(boolean enable) {
		// Enabling the bar means taking it out of edit mode.
		bottomBar.setEditMode(!enable);
	}
}
