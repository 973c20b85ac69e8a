/*
 * Shows a draggable floating button as its own window through WindowManager, outside any activity
 * layout. A constructor or the setters supply the window manager and params. create fills in the
 * params and adds the view, show and hide only change visibility, and destroy removes the window.
 * onTouchEvent tells a tap from a drag: a tap fires the stored listener, and a drag moves the
 * window.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.DensityUtil;

public class FloatDragBall extends TextView {
	public static final String TAG = FloatDragBall.class.getSimpleName();

	private WindowManager wm;
	private WindowManager.LayoutParams wmlp;
	/**
	 * Pixel distance, on either axis, that a press must travel before it counts as a drag.
	 */
	private final int touchSlop = DensityUtil.dip2px(getContext(), 5);
	private boolean mIsMoved = false;
	private boolean mIsClick = false;
	private int mClickX = 0;
	private int mClickY = 0;
	private OnClickListener mOnClickListener;

	public FloatDragBall setWindowManager(WindowManager wm) {
		this.wm = wm;
		return this;
	}

	public FloatDragBall setWindowLayoutParames(WindowManager.LayoutParams wmlp) {
		this.wmlp = wmlp;
		return this;
	}

	public FloatDragBall(Context applicationContext, AttributeSet attrs) {
		super(applicationContext, attrs);
		setBackgroundResource(R.drawable.icon_quick_service);

		// "window" is the WindowManager service name. Unlike the three-argument constructor, this
		// one sets no label text.
		setWindowManager((WindowManager) applicationContext.getSystemService("window"));

		setWindowLayoutParames(new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
	}

	public FloatDragBall(Context applicationContext, WindowManager wm, WindowManager.LayoutParams wmlp) {
		super(applicationContext);

		setBackgroundResource(R.drawable.icon_quick_service);
		setText(applicationContext.getResources().getString(R.string.tv_quick_service));
		setTextSize(18);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);

		setWindowManager(wm);
		setWindowLayoutParames(wmlp);
	}

	public FloatDragBall(Context applicationContext) {
		this(applicationContext, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		int moveX = (int) event.getRawX();
		int moveY = (int) event.getRawY();
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_UP:
				// a release without dragging counts as a click
				if (!mIsMoved && mIsClick) {
					mIsClick = false;
					if (mOnClickListener != null) {
						mOnClickListener.onClick(FloatDragBall.this);
					}
					// Returning here skips super.onTouchEvent for the release.
					return ret;
				}
				mIsMoved = false;
				return ret;
			case MotionEvent.ACTION_DOWN:
				mIsClick = true;
				mClickX = moveX;
				mClickY = moveY;
				break;
			case MotionEvent.ACTION_MOVE:
				// start dragging once the finger leaves the touch slop, then follow it
				if (mIsClick) {
					if (!mIsMoved) {
						if (Math.abs(moveX - mClickX) >= touchSlop || Math.abs(moveY - mClickY) >= touchSlop) mIsMoved = true;
					} else {
						// Centers the ball horizontally on the finger and puts its bottom edge at
						// the finger. With a 100 by 60 pixel ball and the finger at (300, 800),
						// the window moves to x 250, y 740.
						wmlp.x = moveX - getWidth() / 2;
						wmlp.y = moveY - getHeight();
						wm.updateViewLayout(FloatDragBall.this, wmlp);
					}
				}
				break;
			default:
				break;
		}
		super.onTouchEvent(event);
		// Always returning true keeps the whole gesture, from down to up, on this view.
		return ret;
	}

	/**
	 * Needs a non-null window manager and params, so it fails after destroy. NOT_FOCUSABLE leaves
	 * key input to windows below, and NOT_TOUCH_MODAL passes outside touches on. The ball starts
	 * at the left edge, a third of the way down the display.
	 */
	public FloatDragBall create() {
		wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.format = PixelFormat.RGBA_8888;
		wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmlp.gravity = Gravity.LEFT | Gravity.TOP;
		wmlp.x = 0;
		wmlp.y = wm.getDefaultDisplay().getHeight() / 3;
		wm.addView(FloatDragBall.this, wmlp);
		return this;
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (getVisibility() != View.INVISIBLE) setVisibility(View.INVISIBLE);
	}

	public void destroy() {
		// Clearing the references makes later calls do nothing.
		if (wm != null) {
			wm.removeView(FloatDragBall.this);
			wm = null;
			wmlp = null;
		}
	}

	/**
	 * Keeps the listener instead of registering it with View, so only the tap detection in
	 * onTouchEvent fires it.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}
}
