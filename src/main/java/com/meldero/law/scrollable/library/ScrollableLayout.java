package com.meldero.law.scrollable.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.meldero.law.R;

/**
 * 可整体上下滚动的布局：内容比布局高出 maxScroll（属性 scrollable_maxScroll，即顶部可以收起的高度）。
 * 向上滑时先收起顶部，收到底后滑动交给当前页；向下滑时当前页已到顶（CanScrollVerticallyDelegate
 * 说不能再往上滚）才展开顶部。从 draggableView 上开始的竖向拖动总是滚动整个布局。
 */
public class ScrollableLayout extends FrameLayout {

	private int mMaxScrollY;
	private int mTouchSlop;
	private View mDraggableView;
	private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
	private OnScrollChangedListener mOnScrollChangedListener;

	private float mDownY;
	private float mLastY;
	private boolean mIsDragging;
	private boolean mDownOnDraggableView;

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollableLayout);
		mMaxScrollY = ta.getDimensionPixelSize(0, 0);
		ta.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDraggableView(View view) {
		mDraggableView = view;
	}

	public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
		mCanScrollVerticallyDelegate = delegate;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 子布局比本布局高出可收起的部分，收起后下面的内容正好占满
		int height = getMeasuredHeight() + mMaxScrollY;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mIsDragging = false;
			mDownOnDraggableView = isOnDraggableView(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mIsDragging && Math.abs(dy) > mTouchSlop && shouldScroll(dy)) {
				mIsDragging = true;
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			break;
		}
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (mLastY - ev.getY());
			mLastY = ev.getY();
			scrollTo(0, getScrollY() + dy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动位置限定在 0 到 maxScroll 之间
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(y, mMaxScrollY)));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxScrollY);
		}
	}

	/**
	 * @param dy 手指移动的距离，负数为向上
	 */
	private boolean shouldScroll(float dy) {
		if (mDownOnDraggableView) {
			return dy < 0 ? getScrollY() < mMaxScrollY : getScrollY() > 0;
		}
		if (dy < 0) {
			return getScrollY() < mMaxScrollY;
		}
		return getScrollY() > 0 && (mCanScrollVerticallyDelegate == null || !mCanScrollVerticallyDelegate.canScrollVertically(-1));
	}

	private boolean isOnDraggableView(MotionEvent ev) {
		if (mDraggableView == null || mDraggableView.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] self = new int[2];
		int[] view = new int[2];
		getLocationOnScreen(self);
		mDraggableView.getLocationOnScreen(view);
		float y = ev.getY() + self[1];
		return y >= view[1] && y < view[1] + mDraggableView.getHeight();
	}
}
