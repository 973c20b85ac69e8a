/*
 * Hosts a swipeable pager of fragments above a ButtonTabBar and keeps the two in step. A tab tap
 * moves the pager. A page change selects the matching tab and tells an optional
 * OnFragmentChangedListener. The constructor inflates the layout, checks the styleable attribute
 * and then calls setup. setup picks an array of fragment class names by the signed-in user's role,
 * creates each fragment by reflection and hands the list to the adapter. The adapter swaps each
 * list entry for the instance the FragmentManager actually attaches, so getFragment and
 * getCurrentFragment return live fragments.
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

import com.meldero.law.my.IAccountManager;

import java.util.ArrayList;
import java.util.List;

public class CGCustomeTabHost extends LinearLayout {
	public static final String TAG = CGCustomeTabHost.class.getSimpleName();
	/**
	 * Indexed by tab position in initActivityTitle; positions at or past its length get no title.
	 */
	public static final int[] titleIds = { R.string.fragment_message,
		R.string.fragment_my_lawyers, R.string.fragment_my, };
	private ButtonTabBar bottomBar;
	private CGCustomeViewPager viewPager;
	private int fragmentClassResourceId;
	private OnFragmentChangedListener mOnFragmentChangedListener;
	private MyViewPagerAdapter myViewPagerAdapter;
	boolean isLawyer = false;

	public void setLawyer(boolean isLawyer) {
		this.isLawyer = isLawyer;
	}

	@SuppressLint("Recycle")
	public CGCustomeTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this view, so rootView is this host
		// and the lookups below search its new children.
		View rootView = inflater.inflate(getLayout(), this);
		bottomBar = (ButtonTabBar) rootView.findViewById(R.id.bottom_bar);
		viewPager = (CGCustomeViewPager) rootView.findViewById(R.id.viewPager);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CGCustomeTabHost);
		fragmentClassResourceId = a.getResourceId(0, 0);
		// A zero resource id at attribute index 0 aborts construction with a RuntimeException.
		if (fragmentClassResourceId == 0) {
			throw new RuntimeException("fragments not specified");
		}
		a.recycle();
		// setup runs last because it needs bottomBar and viewPager to be found first.
		setup(getContext());
	}

	protected int getLayout(){
		return R.layout.layout_custom_tabhost;
	}
	ButtonTabBar.OnTabChangedListener changedListener = new ButtonTabBar.OnTabChangedListener() {
			
		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {
			
		}
			
		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			// Smooth scroll; the page change listener set in setup then reselects the same tab on
			// the bar.
			viewPager.setCurrentItem(selectedIndex,true);
		}
	};
	private void setup(Context context) {
		bottomBar.setOnTabChangedListener(changedListener);

		String[] fragments = null;
		IAccountManager account = AppDelegate.getInstance().getAccountManager();
		// Role 2 loads main_fragments and any other role loads main_fragments_user. Each entry
		// must be a fully qualified Fragment class name with a public no-argument constructor.
		if ((account.getUserInfo().getRole() == 2)) {
			fragments = context.getResources().getStringArray(
					R.array.main_fragments);
		} else {
			fragments = context.getResources().getStringArray(
					R.array.main_fragments_user);
		}

		List<Fragment> fs = new ArrayList<Fragment>(fragments.length);
		try {
			for (String cls : fragments) {
				Fragment f = (Fragment) Class.forName(cls).newInstance();
				fs.add(f);
			}
		} catch (Exception e) {
			// Any failure becomes this one exception and loses the cause: an unknown class, no
			// usable constructor, or a class that is not a Fragment.
			throw new RuntimeException("class not found ");
		}

		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Page swipes and setFragment calls both end here, so the bar and the
						// listener follow every page change, not only tab taps.
						bottomBar.setSelectedTab(position);
						if (mOnFragmentChangedListener != null) {
							mOnFragmentChangedListener.onFragmentSelected(
									position, getCurrentFragment());
						}
					}

				});

		 // The adapter is set after the listener so that the listener is already in place when
		 // pages are first shown.
		 myViewPagerAdapter = new MyViewPagerAdapter(getFragmentManager(),fs);
		viewPager.setAdapter(myViewPagerAdapter);
	}

	private void initActivityTitle(FragmentBase frag, int index) {
		if ((frag != null) && (index < titleIds.length)) {
			frag.setTitle(titleIds[index]);
		}
	}

	public FragmentManager getFragmentManager() {
		// The host context must be an ActivityBase, or this cast throws ClassCastException.
		ActivityBase hostActivity = (ActivityBase) getContext();
			return hostActivity.getSupportFragmentManager();
	}

	protected Fragment getFragment(int position) {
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

	/**
	 * Serves fragments from the list built in setup, one page per entry.
	 */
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
			// FragmentPagerAdapter may return a fragment it finds by tag in the FragmentManager,
			// for example after the activity is recreated, instead of calling getItem. Storing
			// that result keeps the list pointing at the attached instance.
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
		// Turning swipes off also removes the bar from layout (GONE), so pages then change only
		// through setFragment.
		bottomBar.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	public void toggleButtomBarEnable(boolean enable) {
		// The argument is inverted: enabling the bar turns its edit mode off.
		bottomBar.setEditMode(!enable);
	}
}
