/*
 * A ViewPager whose swiping can be switched off at run time. It also leaves horizontal drags that
 * start inside a HorizontalScrollView child to that child.
 */
package com.meldero.law;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CGCustomeViewPager extends ViewPager {
	private boolean enableSwiping = true;

	public CGCustomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps up to three pages on each side of the current one alive, so a pager with four
		// pages or fewer never destroys one while swiping.
		setOffscreenPageLimit(3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When swiping is off, both touch methods return false, so the pager neither intercepts
		// nor consumes drags and they pass through to its children.
		return enableSwiping ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return enableSwiping ? super.onInterceptTouchEvent(event) : false;
	}

	public boolean isEnableSwiping() {
		return enableSwiping;
	}

	public void setEnableSwiping(boolean enableSwiping) {
		this.enableSwiping = enableSwiping;
	}

	/**
	 * 子View为HorizontalScrollView时，横向滑动交由子View处理
	 * 
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof HorizontalScrollView) {
			return true;
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
