package com.meldero.law.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.utils.DensityUtil;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 刷新头是列表的第一个header，所以getHeaderViewsCount()至少为1；加载更多是setAdapter时加入的最后一个footer。
 * 空列表提示（emptyView、setMessageOnEmptyData、setDrawableTop）沿用CGCustomListViewEmpty。
 */
public class XListView extends CGCustomListViewEmpty {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 16;
	// 手指移动距离与拉出距离之比，拉起来有阻力感
	private static final float OFFSET_RATIO = 1.8f;
	// 上拉超过这个距离(dp)松手即加载更多
	private static final float PULL_LOAD_MORE_DELTA = 50f;

	private IXListViewListener mListViewListener;
	private Scroller mScroller;
	private int mScrollBack;
	private float mLastY = -1;

	// 刷新头：外层高度随下拉变化，内容贴底显示
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 加载更多：上拉时用底部padding拉高
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	private int mPullLoadMoreDelta;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// 数据可能在列表挂到窗口之前就到了：先建好空列表提示，挂上窗口时再加到父布局
		emptyView = new com.meldero.law.CGEmptyView(context);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mPullLoadMoreDelta = DensityUtil.dip2px(context, PULL_LOAD_MORE_DELTA);

		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
		addHeaderView(mHeaderView, null, false);
		setHeaderState(STATE_NORMAL);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// 默认不能加载更多，调用setPullLoadEnable(true)后才显示
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多必须是最后一个footer，只加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			// 点击"查看更多"也可以加载
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mPullLoading) {
						startLoadMore();
					}
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 刷新头上显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(getResources().getString(R.string.str_xlistview_header_last_time, time));
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				// 手指按下时停住正在收回的动画，跟手
				removeCallbacks(mScrollBackRunnable);
				mScroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					// 已到顶部，下拉拉出刷新头
					updateHeaderHeight(deltaY / OFFSET_RATIO);
				} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
						&& (getFooterBottomPadding() > 0 || deltaY < 0)) {
					// 已到底部，上拉拉高加载更多
					updateFooterHeight(-deltaY / OFFSET_RATIO);
				}
				break;
			default:
				// ACTION_UP、ACTION_CANCEL
				mLastY = -1;
				if (getHeaderVisibleHeight() > 0) {
					if (mEnablePullRefresh && !mPullRefreshing
							&& getHeaderVisibleHeight() > mHeaderContentHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (getFooterBottomPadding() > 0) {
					if (mEnablePullLoad && !mPullLoading
							&& getFooterBottomPadding() > mPullLoadMoreDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新头、加载更多收回的动画，每帧按mScroller的位置改一次高度
	 */
	private Runnable mScrollBackRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				if (mScrollBack == SCROLL_BACK_HEADER) {
					setHeaderVisibleHeight(mScroller.getCurrY());
				} else {
					setFooterBottomPadding(mScroller.getCurrY());
				}
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	private void startScrollBack(int scrollBack, int from, int delta) {
		removeCallbacks(mScrollBackRunnable);
		mScrollBack = scrollBack;
		mScroller.startScroll(0, from, 0, delta, SCROLL_DURATION);
		post(mScrollBackRunnable);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
		}
		// 拉刷新头时列表停在顶部
		setSelection(0);
	}

	/**
	 * 松手后刷新头收回：刷新中停在内容高度，否则收起
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderContentHeight) {
			finalHeight = mHeaderContentHeight;
		}
		startScrollBack(SCROLL_BACK_HEADER, height, finalHeight - height);
	}

	private void updateFooterHeight(float delta) {
		int height = getFooterBottomPadding() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(height > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomPadding(height);
	}

	private void resetFooterHeight() {
		int bottomPadding = getFooterBottomPadding();
		if (bottomPadding > 0) {
			startScrollBack(SCROLL_BACK_FOOTER, bottomPadding, -bottomPadding);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		switch (state) {
			case STATE_READY:
				mHeaderProgressBar.setVisibility(View.GONE);
				mHeaderHint.setText(R.string.str_xlistview_header_hint_ready);
				break;
			case STATE_LOADING:
				mHeaderProgressBar.setVisibility(View.VISIBLE);
				mHeaderHint.setText(R.string.str_xlistview_header_hint_loading);
				break;
			default:
				mHeaderProgressBar.setVisibility(View.GONE);
				mHeaderHint.setText(R.string.str_xlistview_header_hint_normal);
				break;
		}
	}

	private int getFooterBottomPadding() {
		return mFooterView.getPaddingBottom();
	}

	private void setFooterBottomPadding(int padding) {
		if (padding < 0) {
			padding = 0;
		}
		mFooterView.setPadding(mFooterView.getPaddingLeft(), mFooterView.getPaddingTop(),
				mFooterView.getPaddingRight(), padding);
	}

	private void setFooterState(int state) {
		switch (state) {
			case STATE_READY:
				mFooterProgressBar.setVisibility(View.GONE);
				mFooterHint.setText(R.string.str_xlistview_footer_hint_ready);
				break;
			case STATE_LOADING:
				mFooterProgressBar.setVisibility(View.VISIBLE);
				mFooterHint.setText(R.string.str_xlistview_footer_hint_loading);
				break;
			default:
				mFooterProgressBar.setVisibility(View.GONE);
				mFooterHint.setText(R.string.str_xlistview_footer_hint_normal);
				break;
		}
	}

	/**
	 * 下拉刷新、上拉（或点击）加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
