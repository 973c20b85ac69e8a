/*
 * Shows a lawyer's orders as a paged list filtered by a bottom tab bar and lets the lawyer advance
 * an order through confirmation dialogs. Network calls run in @Background methods and post their
 * results to @UiThread methods. Those methods share mListItemOrderLawyerShow, mPageNum and
 * mOrderListState. A tab change reaches mHandler after a 500 ms delay; the handler clears the
 * list, resets to page 1 and increments mListGeneration. Load-more records the generation it
 * started under, so a late page from a previous tab is dropped instead of appended. State -1000
 * means no filter.
 */
package com.meldero.law.orders;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBarOrder;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.orders.AdapterOrdersLawyer.ItemOrderLawyer;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_order_list_new)
public class ActivityOrderListLawyer extends ActivityBase implements AdapterOrdersUser.CallBackButtonClick, XListView.IXListViewListener {

	/**
	 * Runs the reload for a tab change. removeMessages drops any other queued tab-change messages,
	 * so a burst of taps within the delay causes one reload, using whatever mOrderListState the
	 * last tap set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mListItemOrderLawyerShow.clear();
			mListView.setVisibility(View.GONE);
			mListView.emptyView.setVisibility(View.GONE);
			btnLoadDataAgain.setVisibility(View.GONE);
			mPageNum = 1;
			mListGeneration++;
			loadData();
			removeMessages(msg.what);
		}
	};

	@AfterViews
	void afterViews() {
		setActivityTitle(R.string.setting_my_order);
		tabBarOrder.setTexts(getResources().getStringArray(R.array.order_tab_bar_title_lawyer));
		tabBarOrder.setOnTabChangedListener(changedListener);
		showProgress();
		loadData();
	}

	/**
	 * Appends page mPageNum to the shared list, so callers that want a fresh list must clear it
	 * first, as the handler does. A null result goes to the failure branch of onLoadData, while an
	 * exception shows the retry button.
	 */
	@Background
	void loadData() {
		IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		try {
			List<UserOrderEntity> listDataUser = orderManager.viewOrdersByLawyer(mPageNum, mOrderListState, sessionId);
			if (listDataUser == null) {
				onLoadData(null);
			} else {
				for (UserOrderEntity userOrderEntity : listDataUser) {
					mListItemOrderLawyerShow.add(new ItemOrderLawyer(userOrderEntity));
				}
				onLoadData(mListItemOrderLawyerShow);
			}
		} catch (Exception e) {
			hideProgress();
			showBtnLoadDataAgain();
			onHandleException(e);
		}
	}

	/**
	 * Has three outcomes: a null list shows a failure toast (naming mStateWord when a filter is
	 * active) and the retry button; an empty list shows the empty view with its message; otherwise
	 * the list is shown with load-more enabled and pull-to-refresh disabled.
	 */
	@UiThread
	void onLoadData(List<ItemOrderLawyer> listData) {
		hideProgress();
		if (listData == null) {
			if (mOrderListState == -1000) {
				showToast(R.string.str_order_get_list_failed);
			} else {
				showToast(this.getString(R.string.str_order_get_list_failed_s, mStateWord));
			}
			showBtnLoadDataAgain();
		} else if (listData.size() == 0) {
			mListView.setVisibility(View.GONE);
			btnLoadDataAgain.setVisibility(View.GONE);
			mListView.setDrawableTop(R.drawable.img_list_view_is_empty);
			if (mOrderListState == -1000) {
				mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty, null);
			} else {
				mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty_state, mStateWord);
			}
			mListView.emptyView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mListView.emptyView.setVisibility(View.GONE);
			btnLoadDataAgain.setVisibility(View.GONE);
			// Created once around the shared list object, so later appends and clears only need
			// notifyDataSetChanged, even after a tab switch.
			if (mAdapterOrderLawyer == null) {
				mAdapterOrderLawyer = new AdapterOrdersLawyer(this, listData, this);
			}

			mListView.setAdapter(mAdapterOrderLawyer);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			mListView.setXListViewListener(this);
		}
	}

	@Click(R.id.btn_load_data_again)
	void loadDataAgain() {
		if (CGUtil.isFastDoubleClick()) {
			return;
		}
		btnLoadDataAgain.setVisibility(View.GONE);
		showProgress();
		loadData();
	}

	/**
	 * Left empty because pull-to-refresh is disabled in onLoadData.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Advances the page before the request and snapshots the generation. Example: the user is on
	 * page 2 of tab A and starts a load-more (mPageNum becomes 3, snapshot 1), then switches tab
	 * (generation 2). The page-3 reply fails 3 != ... rather, its snapshot 1 differs from 2, so it
	 * is discarded.
	 */
	@Override
	public void onLoadMore() {
		mPageNum++;
		mLoadMoreGeneration = mListGeneration;
		getMoreOrder();
	}

	@Background
	void getMoreOrder() {
		IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		try {
			List<UserOrderEntity> listDataUser = orderManager.viewOrdersByLawyer(mPageNum, mOrderListState, sessionId);
			onGetMoreOrder(listDataUser);
		} catch (Exception e) {
			hideProgress();
			onNetWorkLoadMoreException();
			onHandleException(e);
		}
	}

	@UiThread
	void onNetWorkLoadMoreException() {
		hideProgress();
		if (mLoadMoreGeneration == mListGeneration) {
			mPageNum--;
		}
		mListView.stopLoadMore();
	}

	/**
	 * A stale reply only stops the footer. For a null or empty page, mPageNum is rolled back: an
	 * empty page 3 returns it to 2, so the next pull asks for page 3 again.
	 */
	@UiThread
	void onGetMoreOrder(List<UserOrderEntity> listDataUser) {
		if (mLoadMoreGeneration != mListGeneration) {
			mListView.stopLoadMore();
			return;
		}
		if (listDataUser == null) {
			showToast(R.string.str_order_load_more_failed);
			mPageNum--;
		} else if (listDataUser.size() == 0) {
			showToast(R.string.str_ortder_load_more_empty);
			mPageNum--;
		} else {
			for (UserOrderEntity userOrderEntity : listDataUser) {
				mListItemOrderLawyerShow.add(new ItemOrderLawyer(userOrderEntity));
			}
			mAdapterOrderLawyer.notifyDataSetChanged();
		}
		mListView.stopLoadMore();
	}

	/**
	 * Dispatches on the tapped child view. The action button advances the order, the user name or
	 * avatar opens the buyer's profile, and the service area opens the order details screen.
	 */
	@Override
	public void onCallBackClick(View view, ViewGroup parent, int position, int viewId) {
		ItemOrderLawyer itemOrderLawyer = mAdapterOrderLawyer.getItem(position);
		final int stateOrder = itemOrderLawyer.getOrder().getState();
		final int orderId = itemOrderLawyer.getOrder().getId();
		if (viewId == R.id.btn_item_order_lawyer) {// 按钮
			onCallBackClickLawyer(orderId, stateOrder);
		} else if (viewId == R.id.textView_item_order_lawyer_name_user || viewId == R.id.imgView_item_order_lawyer_user_avator) {

			onBaseInfoAvatorClicked(position);

		} else if (viewId == R.id.layout_order_item_lawyer_service) {
			Bundle bundle = new Bundle();
			int order_id = itemOrderLawyer.getOrder().getId();
			bundle.putInt("extra_order_id", order_id);
			AppDelegate.getInstance().goToActivityWithBundle(ActivityOrderListLawyer.this, "com.meldero.law.action.ACTIVITY_ORDER_DETAILS_OF_LAWYER", bundle);
		}
	}

	private void onBaseInfoAvatorClicked(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_relation_uid", mAdapterOrderLawyer.getItem(position).getOrder().getBuyer());
		bundle.putInt("extra_relation_role", 1);
		bundle.putBoolean("extra_is_view_personnal_info", false);
		bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
		AppDelegate.getInstance().goToActivityWithBundleForResult(ActivityOrderListLawyer.this, "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
	}

	/**
	 * Label of the current filter tab, inserted into the failure and empty messages; it is only
	 * read when mOrderListState is not -1000.
	 */
	private String mStateWord = "";
	private int mOrderListState = -1000;
	/**
	 * Maps the order's current state to a confirmation dialog: 2 requests state 3, 3 requests
	 * state 4, 4 resends state 4 through notice, and 6 only shows a toast. Any other state does
	 * nothing.
	 */
	private void onCallBackClickLawyer(final int orderId, final int stateOrder) {
		switch (stateOrder) {
		case 2:
			showCustomDialogTwoButton(R.string.str_order_notice_msg_to_acceptance, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					if (CGUtil.isFastDoubleClick()) {
						return;
					}
					showProgress();
					updateOrderState(orderId, 3);
					dialog.dismiss();
				}
			});
			break;
		case 3:
			showCustomDialogTwoButton(R.string.str_order_notice_msg_to_completion, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					if (CGUtil.isFastDoubleClick()) {
						return;
					}
					showProgress();
					updateOrderState(orderId, 4);
					dialog.dismiss();
				}
			});
			break;
		case 4:
			showCustomDialogTwoButton(R.string.str_order_notice_msg_to_notice_user_completion, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					if (CGUtil.isFastDoubleClick()) {
						return;
					}
					showProgress();
					notice(orderId, stateOrder);
					dialog.dismiss();
				}
			});
			break;
		case 6:
			showCustomDialogTwoButton(R.string.str_order_notice_msg_to_delete_order, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					if (CGUtil.isFastDoubleClick()) {
						return;
					}
					showToast(R.string.str_order_notice_msg_to_work_not_open);
					dialog.dismiss();
				}
			});
			break;
		}
	}

	/**
	 * A result code of 40310 shows a dialog with text built by CGUtil.orderNoticeTime, and any
	 * other non-null result updates the row. A CommonException with code 40400 offers a dialog
	 * whose button reloads from page 1 under a new generation. All other exceptions go to
	 * onHandleException.
	 */
	@Background
	void updateOrderState(int orderId, int state) {
		IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
		try {
			OrderResult orderResult = orderManager.updateOrder(orderId, state, AppDelegate.getInstance().getAccountManager().getSessionId());
			if (orderResult != null) {
				if (orderResult.getResult() == 40310) {
					hideProgress();
					showCustomDialoOneButtonClose(CGUtil.orderNoticeTime(this, orderResult));
				} else {
					onUpdateOrderState(orderId, state);
				}
			} else {
				showErrorDialog(R.string.msg_network_error_check_network);
			}
		} catch (Exception e) {
			hideProgress();
			if (e instanceof CommonException) {
				CommonException commonException = (CommonException) e;
				int orderState = commonException.getCode();
				switch (orderState) {
				case 40400:
					showCustomDialoOneButtonAction(R.string.str_order_action_success_notice, R.string.btn_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							if (CGUtil.isFastDoubleClick()) {
								return;
							}
							mListView.setVisibility(View.GONE);
							mListItemOrderLawyerShow.clear();
							showProgress();
							mPageNum = 1;
							mListGeneration++;
							loadData();
						}
					});
					return;
				}
			}
			onHandleException(e);
		}
	}

	@UiThread
	void onUpdateOrderState(long orderId, int state) {
		hideProgress();
		updateListsSingleRow(mListView, orderId, state);
	}

	/**
	 * Sets the new state on the matching row. Under a filter tab the row is removed, since its new
	 * state no longer matches the tab. If the list becomes empty, the empty message is set up for
	 * the current filter.
	 */
	private void updateListsSingleRow(XListView listView, long id, int state) {
		if (listView == null) {
			return;
		}
		for (int i = 0; i < mListItemOrderLawyerShow.size(); i++) {
			ItemOrderLawyer itemOrderLawyer = mListItemOrderLawyerShow.get(i);
			if (itemOrderLawyer.getOrder().getId() == id) {
				itemOrderLawyer.getOrder().setState(state);
				if (mOrderListState == -1000) {
				}else {
					mListItemOrderLawyerShow.remove(i);
				}
				
			}
		}
		mAdapterOrderLawyer.notifyDataSetChanged();
		if (mListItemOrderLawyerShow.size() == 0) {
			mListView.setDrawableTop(R.drawable.img_list_view_is_empty);
			if (mOrderListState == -1000) {
				mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty, null);
			} else {
				mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty_state, mStateWord);
			}
		}
	}

	/**
	 * Sends the order's unchanged state to the server. On success it shows a toast and leaves the
	 * list as it is; error handling matches updateOrderState.
	 */
	@Background
	void notice(int orderId, int orderState) {
		IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
		try {
			OrderResult orderResult = orderManager.updateOrder(orderId, orderState, AppDelegate.getInstance().getAccountManager().getSessionId());
			if (orderResult != null) {
				if (orderResult.getResult() == 40310) {
					hideProgress();
					showCustomDialoOneButtonClose(CGUtil.orderNoticeTime(this, orderResult));
				} else {
					onNotice();
				}
			} else {
				showErrorDialog(R.string.msg_network_error_check_network);
			}
		} catch (Exception e) {
			hideProgress();
			if (e instanceof CommonException) {
				CommonException commonException = (CommonException) e;
				int orderState1 = commonException.getCode();
				switch (orderState1) {
				case 40400:
					showCustomDialoOneButtonAction(R.string.str_order_action_success_notice, R.string.btn_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							if (CGUtil.isFastDoubleClick()) {
								return;
							}
							mListView.setVisibility(View.GONE);
							mListItemOrderLawyerShow.clear();
							showProgress();
							mPageNum = 1;
							mListGeneration++;
							loadData();
						}
					});
					return;
				}
			}
			onHandleException(e);
		}
	}

	@UiThread
	void onNotice() {
		hideProgress();
		showToast(R.string.str_action_success);
	}

	@UiThread
	void showBtnLoadDataAgain() {
		mListView.setVisibility(View.GONE);
		mListView.emptyView.setVisibility(View.GONE);
		btnLoadDataAgain.setVisibility(View.VISIBLE);
	}

	@ViewById(R.id.cgListView_order)
	XListView mListView;
	@ViewById(R.id.bottom_bar_order)
	ButtonTabBarOrder tabBarOrder;
	@ViewById(R.id.btn_load_data_again)
	Button btnLoadDataAgain;
	private AdapterOrdersLawyer mAdapterOrderLawyer = null;
	/**
	 * Lawyer界面订单数据
	 */
	private List<ItemOrderLawyer> mListItemOrderLawyerShow = new ArrayList<ItemOrderLawyer>();

	/**
	 * Pages are 1-based. mListGeneration increases on each full reload, and mLoadMoreGeneration
	 * holds its value at the start of the latest load-more.
	 */
	private int mPageNum = 1;
	private int mListGeneration = 0;
	private int mLoadMoreGeneration = 0;

	/**
	 * Tab index maps to the state filter: 1 to 2, 2 to 3, 3 to 4, 4 to 5. Index 0 and any other
	 * index clear the filter with -1000. The reload is deferred to onTabChanged.
	 */
	ButtonTabBarOrder.OnTabChangedListener changedListener = new ButtonTabBarOrder.OnTabChangedListener() {

		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {

		}

		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			showProgress();
			switch (selectedIndex) {
			case 0:
				mOrderListState = -1000;
				break;
			case 1:
				mOrderListState = 2;
				mStateWord = getString(R.string.str_order_title_not_accepted_lawyer);
				break;
			case 2:
				mOrderListState = 3;
				mStateWord = getString(R.string.str_order_title_accepted);
				break;
			case 3:
				mOrderListState = 4;
				mStateWord = getString(R.string.str_order_title_confirmed);
				break;
			case 4:
				mOrderListState = 5;
				mStateWord = getString(R.string.str_order_state_wait_for_evaluation);
				break;
			default:
				mOrderListState = -1000;
				break;
			}
			onTabChanged();
		}
	};

	private void onTabChanged() {
		// The 500 ms delay lets the handler coalesce rapid tab switches into one reload.
		mHandler.sendEmptyMessageDelayed(100, 500);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed reload so it cannot run loadData after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
