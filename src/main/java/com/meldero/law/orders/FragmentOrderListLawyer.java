/*
 * Shows a lawyer's paged order list and lets the lawyer act on each order. Loads run on a
 * background thread in loadData or getMoreOrder, and results return to the UI thread in onLoadData
 * or onGetMoreOrder, which fill mListItemOrderLawyerShow behind the adapter. Row clicks arrive
 * through onCallBackClick, which opens details or profile screens, enters chat, or confirms a
 * state change sent by updateOrderState or completeService. A successful change patches the single
 * row locally instead of reloading. Every load shares mPageNum and the two state filters; the
 * bottom tabs and the refresh broadcast restart from page 1, and a network change retries only
 * until a first load has returned.
 */
package com.meldero.law.orders;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.AdapterOrdersLawyer.ItemOrderLawyer;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_order_list_lawyer)
public class FragmentOrderListLawyer extends FragmentBase implements AdapterOrdersUser.CallBackButtonClick, XListView.IXListViewListener{
	public static final String ACTION_NETWORK_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";//网络状态改变的广播消息

	@ViewById(R.id.layout_action_bar_order_lawyer)
	RelativeLayout viewBar;
	
	@ViewById(R.id.bottom_bar_order)
	ButtonTabBar2 tabBarOrder;
	
	@ViewById(R.id.btn_load_data_again)
	Button btnLoadDataAgain;
	
	@ViewById(R.id.cgListView_order)
	XListView mListView;

	/**
	 * Runs a delayed tab switch: it hides the list, empty view and retry button, resets to page 1
	 * and reloads with the newly chosen filter. Removing the other queued messages with the same
	 * what means several taps within the 500 ms delay cause only one reload, which uses whatever
	 * filter was chosen last.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mListView.setVisibility(View.GONE);
			mListView.emptyView.setVisibility(View.GONE);
			btnLoadDataAgain.setVisibility(View.GONE);
			mPageNum = 1;
			loadData();
			removeMessages(msg.what);
		};
	};

	/**
	 * Created on the first non-empty load and reused afterwards; later loads refill the same list
	 * it was built with.
	 */
	private AdapterOrdersLawyer mAdapterOrderLawyer = null;
	/**
	 * Rows backing the adapter: cleared and refilled by onLoadData, appended to by onGetMoreOrder,
	 * and patched or shrunk by updateListsSingleRow.
	 */
	private List<ItemOrderLawyer> mListItemOrderLawyerShow = new ArrayList<ItemOrderLawyer>();
	
	/**
	 * Inserted into the failure and empty-list messages whenever mOrderListState is not -1000.
	 */
	private String mStateWord = "";
	/**
	 * -1000 selects the generic messages and keeps changed rows in place; any other value uses
	 * mStateWord and drops rows whose state changes.
	 */
	private int mOrderListState = -1000;
	/**
	 * 按底部标签筛选的订单状态，取值 2 或 1
	 */
	private int mOrderListStateV2 = 2;
	/**
	 * Page requested by the next load; getMoreOrder advances it and rolls it back whenever that
	 * page fails or comes back empty.
	 */
	private int mPageNum = 1;
	
	/**
	 * Cleared once any load returns without throwing, even with a null list, which stops the
	 * network receiver from retrying.
	 */
	private boolean isFirstLoad = true;
	
	
	/**
	 * Hides the unused action-bar controls, labels the tabs, then starts the first load with the
	 * progress indicator showing.
	 */
	@AfterViews
	void afterViews() {
		TextView tvTitle = (TextView)viewBar.findViewById(R.id.tv_title);
		ImageView imgLogo = (ImageView)viewBar.findViewById(R.id.iv_logo);
		ImageButton imgBack = (ImageButton)viewBar.findViewById(R.id.ib_back);
		TextView tvRight = (TextView)viewBar.findViewById(R.id.btn_right);
		
		imgLogo.setVisibility(View.INVISIBLE);
		imgBack.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
		
		tvTitle.setPadding(10, 10, 10, 10);
		
		tabBarOrder.setTexts(getResources().getStringArray(R.array.order_tab_bar_title_v2));
		tabBarOrder.setOnTabChangedListener(changedListener);
		
		showProgress();
		loadData();
	}
	
	/**
	 * Runs off the UI thread. A returned list, including null, goes to onLoadData; any exception
	 * hides the progress, shows the retry button and passes the error to the shared handler.
	 */
	@Background
	void loadData() {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		
		try {
			List<UserOrderEntity> listDataUser = manager.viewOrdersByLawyer(mOrderListStateV2, mPageNum, mOrderListState, sessionId);
			onLoadData(listDataUser);
		} catch (Exception e) {
			hideProgress();
			showBtnLoadDataAgain();
			onHandleException(e);
		}
	}
	
	/**
	 * Picks one of three screens. Null means failure, so a toast and the retry button appear. An
	 * empty list shows the empty view with its icon and message. Otherwise the rows are rebuilt
	 * from scratch, which suits page 1 loads.
	 */
	@UiThread
	void onLoadData(List<UserOrderEntity> listData) {
		hideProgress();
		isFirstLoad = false;
		if (listData == null) {
			if (mOrderListState == -1000) {
				showToast(R.string.str_order_get_list_failed);
			}
			else {
				showToast(getString(R.string.str_order_get_list_failed_s, mStateWord));
			}	
			showBtnLoadDataAgain();
		}
		else if (listData.size() == 0) {
			mListView.setVisibility(View.GONE);
			btnLoadDataAgain.setVisibility(View.GONE);
			mListView.setDrawableTop(R.drawable.icon_no_question);
			if (mOrderListState == -1000) {
				mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty, null);
			}
			else {
				mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty_state, mStateWord);
			}
			mListView.emptyView.setVisibility(View.VISIBLE);
		}
		else {
			mListView.setVisibility(View.VISIBLE);
			mListView.emptyView.setVisibility(View.GONE);
			btnLoadDataAgain.setVisibility(View.GONE);
			mListItemOrderLawyerShow.clear();
			for (UserOrderEntity lawyerOrder : listData) {
				mListItemOrderLawyerShow.add(new ItemOrderLawyer(lawyerOrder));
			}
			
			if (mAdapterOrderLawyer == null) {
				mAdapterOrderLawyer = new AdapterOrdersLawyer(getActivity(), mListItemOrderLawyerShow, FragmentOrderListLawyer.this);
			}
			
			mListView.setAdapter(mAdapterOrderLawyer);
			
			// Load-more is enabled only when exactly 20 rows arrived, so a page of 19 ends paging.
			mListView.setPullLoadEnable(listData.size() == 20);
			// Pull-to-refresh stays off, which is why onRefresh has no body.
			mListView.setPullRefreshEnable(false);	
			mListView.setXListViewListener(this);
		}
	}

	@Click(R.id.btn_load_data_again)
	void loadDataAgain() {
		// Ignores a second tap that arrives too soon, so one tap starts only one load.
		if (!CGUtil.isFastDoubleClick()) {
			btnLoadDataAgain.setVisibility(View.GONE);
			showProgress();
			loadData();
		}
	}
	
	/**
	 * Left empty because onLoadData turns pull-to-refresh off.
	 */
	@Override
	public void onRefresh() {
	}

	@Override 
	public void onLoadMore() {
		getMoreOrder();
	}
	
	/**
	 * Advances mPageNum before the request; for example, after page 1 it asks for page 2, and any
	 * failure path puts it back to 1 so the next pull asks for page 2 again.
	 */
	@Background
	void getMoreOrder() {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		int pageNum = ++mPageNum;
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		
		try {
			List<UserOrderEntity> listDataUser = manager.viewOrdersByLawyer(mOrderListStateV2, pageNum, mOrderListState, sessionId);
			onGetMoreOrder(listDataUser);
		} catch (Exception e) {
			hideProgress();
			onNetWorkLoadMoreException();
			onHandleException(e);
		}
	}
	
	/**
	 * Undoes the page advance from getMoreOrder and closes the list's loading footer.
	 */
	@UiThread
	void onNetWorkLoadMoreException() {
		hideProgress();
		mPageNum--;
		mListView.stopLoadMore();
	}
	
	/**
	 * Null or empty results undo the page advance; an empty page also turns load-more off, since
	 * its size is 0 and not 20. New rows are appended rather than replacing earlier pages, and the
	 * footer is stopped in every case.
	 */
	@UiThread
	void onGetMoreOrder(List<UserOrderEntity> listDataUser) {
		if (listDataUser == null) {
			showToast(R.string.str_order_load_more_failed);	
			mPageNum--;
		}
		else if (listDataUser.size() == 0) {
			showToast(R.string.str_ortder_load_more_empty);
			mListView.setPullLoadEnable(listDataUser.size() == 20);
			mPageNum--;
		}
		else {
			// 追加新加载的订单并刷新列表
			for (UserOrderEntity lawyerOrder : listDataUser) {
				mListItemOrderLawyerShow.add(new ItemOrderLawyer(lawyerOrder));
			}
			mAdapterOrderLawyer.notifyDataSetChanged();
		}
		mListView.stopLoadMore();
	}

	@Override
	public void onCallBackClick(View v, ViewGroup parent, int position, final int id) {
		ItemOrderLawyer itemOrderLawyer = mAdapterOrderLawyer.getItem(position);
		final UserOrderEntity order = itemOrderLawyer.getOrder();
		switch (id) {
			case R.id.imgView_item_order_lawyer_user_avator:
			case R.id.textView_item_order_lawyer_name_user:
				this.onBaseInfoAvatorClicked(position);
				break;

			case R.id.layout_order_item_lawyer_service:
				Bundle bundle = new Bundle();
				bundle.putInt("extra_order_id", itemOrderLawyer.getOrder().getId());
				AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_DETAILS_OF_LAWYER", bundle);
				break;
			case R.id.btn_item_order_lawyer_finish_consult_order:
				showCustomDialogTwoButton(R.string.str_order_notice_msg_to_completion, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgress();
						completeService(order);
						dialog.dismiss();
					}
				});

				break;
			case R.id.btn_item_order_lawyer:
				this.onCallBackClickLawyer(itemOrderLawyer.getOrder());
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the buyer's detail screen with role 1, expecting a result.
	 */
	private void onBaseInfoAvatorClicked(int position) {
		int positionNew = position;
		Bundle bundle = new Bundle();
		bundle.putInt("extra_relation_uid", mAdapterOrderLawyer.getItem(positionNew).getOrder().getBuyer());
		bundle.putInt("extra_relation_role", 1);

		bundle.putBoolean("extra_is_view_personnal_info", false);
		bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
		AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
	}

	/**
	 * Caches the buyer's chat identity first, so the chat screen can show the buyer even if no
	 * conversation exists yet.
	 */
	private void onCallBackClickLawyer(final UserOrderEntity entity) {
		final int stateOrder = entity.getState();
		int type = entity.getType();
		IMProxyImplV3.getProxy().cacheStrangerInfoIfNotCached(
				entity.getUserLeanId(), 
				entity.getBuyer(), 
				entity.getBuyerName(), 
				entity.getBuyerAvatar());
		// 类型不为 0、1 且状态在 2 到 4 之间时直接进入聊天
		if ( type != 0 
				&& 1 != type
				&& stateOrder > 1 && stateOrder < 5 ) {
			
			Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
			intent.putExtra("talker_id", entity.getUserLeanId());
			intent.putExtra("talker_name", entity.getBuyerName());
			intent.putExtra("talker_uid", entity.getBuyer());
			startActivity(intent);
		}
		
		else {
			// State 2 asks to move to 3 and state 3 asks to move to 4. State 4 resends state 4
			// with the notice flag set, so only a toast follows. Other states do nothing.
			switch (stateOrder) {
			case 2:
				showCustomDialogTwoButton(R.string.str_order_notice_msg_to_acceptance, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!CGUtil.isFastDoubleClick()) {
							showProgress();
							updateOrderState(entity, 3, false);
							dialog.dismiss();
						}

					}
				});
				break;
			case 3:
				showCustomDialogTwoButton(R.string.str_order_notice_msg_to_completion, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!CGUtil.isFastDoubleClick()) {
							showProgress();
							updateOrderState(entity, 4, false);
							dialog.dismiss();
						}
					}
				});
				break;
			case 4:
				showCustomDialogTwoButton(R.string.str_order_notice_msg_to_notice_user_completion, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!CGUtil.isFastDoubleClick()) {
							showProgress();
							updateOrderState(entity, stateOrder, true);
							dialog.dismiss();
						}
					}
				});
				break;
			default:
				break;
		
			}
		
		}
		
		
		
	}

	/**
	 * Sends the lawyer's and the buyer's lean ids. On any exception, the shared handler is given a
	 * callback that finishes the host activity.
	 */
	@Background
	void completeService(UserOrderEntity entity) {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
		
		try {
			onCompleteService(manager.completeConsultOrder(accManager.getUserInfo().getLeanId(), entity.getUserLeanId()), entity);
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {
				
				@Override
				public void onHttpExceptionCallback() {
					// 完成服务失败，直接退出当前界面
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * A true result marks the row as state 5; false explains in a dialog that the service cannot
	 * be completed.
	 */
	@UiThread
	void onCompleteService(boolean isFinish, UserOrderEntity entity) {
		hideProgress();
		if (isFinish) {
			updateListsSingleRow(mListView, entity.getId(), 5);
		} else {
			showCustomDialoOneButtonClose(R.string.str_lawyer_services_cannot_complete_consult_service);
		}
	}

	/**
	 * Result 40310 shows a dialog built from the returned OrderResult instead of updating the row.
	 * A CommonException with code 40400 offers a dialog whose button reloads the list from page 1,
	 * and the return skips the generic handler. Every other exception goes to the shared handler.
	 */
	@Background
	void updateOrderState(final UserOrderEntity entity, final int state, final boolean isNotice) {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();

		try {
			OrderResult orderResult = manager.updateOrder(entity.getId(), state, AppDelegate.getInstance().getAccountManager().getSessionId());
			if (orderResult != null) {
				if (orderResult.getResult() == 40310) {
					hideProgress();
					showCustomDialoOneButtonClose(CGUtil.orderNoticeTime(getActivity(), orderResult));
				}
				else {
					onUpdateOrderState(entity, state, isNotice);
				}
			}
			else {
				showErrorDialog(R.string.msg_network_error_check_network);
			}
				
		} catch (Exception e) {
			hideProgress();
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
					case 40400:
						showCustomDialoOneButtonAction(R.string.str_order_action_success_notice, R.string.btn_sure, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!CGUtil.isFastDoubleClick()) {
									mListItemOrderLawyerShow.clear();
									showProgress();
									mPageNum = 1;
									loadData();
								}
							}
						});
						return;
				}
			}
			onHandleException(e);
		}
	}
	
	/**
	 * With isNotice set, only a toast confirms success. Otherwise the row is patched locally, and
	 * a move to state 3 also sends a greeting chat message first. A NoNetrworkException from that
	 * send is only printed, so the row update still happens.
	 */
	@UiThread
	void onUpdateOrderState(UserOrderEntity entity, int state, boolean isNotice) {
		hideProgress();
		int orderId = entity.getId();
		if (isNotice) {
			showToast(R.string.str_action_success);
		}
		else {// 不用刷新列表，更新本地状态即可
			if(state==3 ){// 状态更新为 3 时向用户发送问候消息
				try {
					IMProxyImplV3.getProxy().sendMessage(entity.getUserLeanId(), new TextMessage(getString(R.string.str_lawyer_services_lawyer_say_hi)));
				} catch (NoNetrworkException e) {
					e.printStackTrace();
				}
			}
			updateListsSingleRow(mListView, orderId, state);
		}
	}
	
	/** 更新列表中单条订单 */
	private void updateListsSingleRow(XListView listView, long orderId, int orderState) {
		if (listView != null) {
			// 找到对应订单项更新该项的显示情况
			for (int i = 0; i < mListItemOrderLawyerShow.size(); i++) {
				ItemOrderLawyer itemOrderUser = mListItemOrderLawyerShow.get(i);
				if (itemOrderUser.getOrder().getId() == orderId) {
					itemOrderUser.getOrder().setState(orderState);
					// 按状态筛选的列表中，状态已变的订单移出当前列表
					if (mOrderListState != -1000) {
						mListItemOrderLawyerShow.remove(i);
					}
				}
			}
			
			mAdapterOrderLawyer.notifyDataSetChanged();
			
			if (mListItemOrderLawyerShow.size() == 0) {
				mListView.setDrawableTop(R.drawable.icon_no_question);
				if (mOrderListState == -1000) {
					mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty, null);
				}
				else {
					mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty_state, mStateWord);
				}
			}
		}
	}
	
	/**
	 * Shown after a failed first-page load; it hides both the list and the empty view, so only the
	 * retry button is visible.
	 */
	@UiThread
	void showBtnLoadDataAgain() {
		mListView.setVisibility(View.GONE);
		mListView.emptyView.setVisibility(View.GONE);
		btnLoadDataAgain.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Tab 0 sets filter 2 and tab 1 sets filter 1; any other index keeps the old filter but still
	 * reloads. The progress indicator appears at once, and the reload waits 500 ms through
	 * mHandler.
	 */
	ButtonTabBar2.OnTabChangedListener changedListener = new ButtonTabBar2.OnTabChangedListener() {
		
		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {
			
		}
		
		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			showProgress();
			switch (selectedIndex) {
			//索取
			case 0:
				mOrderListStateV2 = 2;
				break;
			//服务中	
			case 1:
				mOrderListStateV2 = 1;
				break;
			default:
				break;
			}
			onTabChanged();
		}
	};
	
	private void onTabChanged(){
		mHandler.sendEmptyMessageDelayed(100, 500);
	}
	
	/**
	 * A refresh broadcast clears the rows and notifies the adapter before reloading, so the old
	 * rows do not stay visible during the load. A connectivity change reloads only if Wi-Fi or
	 * mobile data is connected and no load has returned yet.
	 */
	private BroadcastReceiver onOrderListModifyReceiverLawyer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();

			if(action.equals("com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH")) {
				// 收到刷新广播时重新加载列表
				showProgress();
				mPageNum = 1;
				mListItemOrderLawyerShow.clear();
				if (mAdapterOrderLawyer != null) {
					mAdapterOrderLawyer.notifyDataSetChanged();
				}
				loadData();
			}
			else if(action.equals(ACTION_NETWORK_CHANGED)) {
				// 第一次加载时没网络时，网络有变化时，刷新
				ConnectivityManager cm =  (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
				boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
				if ((wifiConnected || mobileConnected) && isFirstLoad) {
					showProgress();
					loadData();
				}
			}
		}
	};
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as the
	 * fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH");
		intentFilter.addAction(ACTION_NETWORK_CHANGED);
		getActivity().registerReceiver(onOrderListModifyReceiverLawyer, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(this.onOrderListModifyReceiverLawyer);
		// Drops any pending delayed tab reload so it cannot run after the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
