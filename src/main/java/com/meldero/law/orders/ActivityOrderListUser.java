/*
 * Shows the signed-in user's orders in a paged list with two tabs, and sends taps on each order to
 * the matching screen or server update. Loading runs in @Background methods that call the order
 * manager with the session id and pass results to @UiThread methods, which fill
 * mListItemOrderUserShow, the one list the adapter reads. A page-1 load replaces that list's
 * contents; each load-more page is appended and advances mPageNum. A tab change, a refresh
 * broadcast or a 40400 update error restarts from page 1 and bumps mListGeneration, so load-more
 * results started before the restart are dropped.
 */
package com.meldero.law.orders;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.AdapterOrdersUser.ItemOrderUser;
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

/**
 * Also acts as the adapter's button callback and the list's pull listener; only load-more does
 * anything, because onRefresh is empty and pull-refresh is switched off after each first-page
 * load.
 */
@EActivity(R.layout.activity_order_list_new)
public class ActivityOrderListUser extends ActivityBase implements AdapterOrdersUser.CallBackButtonClick, XListView.IXListViewListener{

    @ViewById(R.id.cgListView_order)
    XListView mListView;
    @ViewById(R.id.bottom_bar_order)
    ButtonTabBar2 tabBarOrder;
    @ViewById(R.id.btn_load_data_again)
    Button btnLoadDataAgain;

    /**
     * Carries the delayed tab-change reload that onTabChanged posts with a 500 ms delay. It hides
     * every content view, resets to page 1 and bumps the generation before loading. removeMessages
     * then drops any still-queued copies, so quick taps cause one reload. For example, tabs tapped
     * at 0 ms and 200 ms give one load at 500 ms, and it uses the tab chosen last, because
     * mOrderListStateV2 is set at tap time.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mListView.setVisibility(View.GONE);
            mListView.emptyView.setVisibility(View.GONE);
            btnLoadDataAgain.setVisibility(View.GONE);
            mPageNum = 1;
            mListGeneration++;
            loadData();
            removeMessages(msg.what);
        }
    };

    /**
     * Built on the first non-empty first page and reused after that; it keeps reading
     * mListItemOrderUserShow, which is cleared and refilled in place rather than replaced.
     */
    private AdapterOrdersUser mAdapterOrderUser = null;

    /**
     * Holds every row loaded so far across pages, in server order; updateListsSingleRow also edits
     * it in place.
     */
    private List<ItemOrderUser> mListItemOrderUserShow = new ArrayList<ItemOrderUser>();

    /**
     * Only read when mOrderListState is not -1000, to fill the failure and empty-list messages.
     */
    private String mStateWord = "";
    /**
     * The value -1000 picks the general messages; any other value picks the state-worded ones, and
     * makes updated rows leave the list.
     */
    private int mOrderListState = -1000; //http api state
    private int mOrderListStateV2 = 2; //初始值为显示进行中的订单
    /**
     * The page requested next, starting at 1; load-more raises it before the request and failure
     * paths lower it again.
     */
    private int mPageNum = 1;
    /**
     * Raised on every restart from page 1. mLoadMoreGeneration records it when a load-more starts,
     * so a late result can tell that the list was reset under it.
     */
    private int mListGeneration = 0;
    private int mLoadMoreGeneration = 0;

    /**
     * Runs after the injected views are bound: sets up the tabs, then starts the first load with
     * progress shown.
     */
    @AfterViews
    void afterViews(){
        setActivityTitle(R.string.setting_my_order);
        tabBarOrder.setTexts(this.getResources().getStringArray(R.array.order_tab_bar_title_v2));
        tabBarOrder.setOnTabChangedListener(tabChangedListener);
        showProgress();
        loadData();
    }
    @Background
    void loadData(){
        IOrderManager orderMangager = AppDelegate.getInstance().getOrderManager();
        String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
        List<LawyerOrderEntity> listData;
        try {
            listData = orderMangager.viewOrdersByUser(mOrderListStateV2, mPageNum, mOrderListState, sessionId);
            onLoadData(listData);
        } catch (Exception e) {
            hideProgress();
            showBtnLoadDataAgain();
            onHandleException(e);
        }
    }
    @UiThread
    void onLoadData( List<LawyerOrderEntity> listData){
        hideProgress();
        if (listData == null) {
            if(mOrderListState == -1000){
                showToast(R.string.str_order_get_list_failed);
            }else{
                showToast(getString(R.string.str_order_get_list_failed_s, mStateWord ));
            }
            showBtnLoadDataAgain();
        } else if (listData.size() == 0) {
            mListView.setVisibility(View.GONE);
            btnLoadDataAgain.setVisibility(View.GONE);
            mListView.setDrawableTop(R.drawable.icon_no_question);
            if (mOrderListState == -1000) {
                mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty, null);
            }else {
                mListView.setMessageOnEmptyData(R.string.str_order_list_is_empty_state, mStateWord);
            }
            mListView.emptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mListView.emptyView.setVisibility(View.GONE);
            btnLoadDataAgain.setVisibility(View.GONE);
            mListItemOrderUserShow.clear();
            for (LawyerOrderEntity mOrderUser : listData) {
                mListItemOrderUserShow.add(new ItemOrderUser(mOrderUser));
            }
            if (mAdapterOrderUser == null) {
                mAdapterOrderUser = new AdapterOrdersUser(this, mListItemOrderUserShow, this);
            }
            mListView.setAdapter(mAdapterOrderUser);
            // Pages are taken as 20 rows, so only a full page allows load-more. For example, 20
            // rows enables it and 13 rows disables it.
            mListView.setPullLoadEnable(listData.size() == 20);
            mListView.setPullRefreshEnable(false);
            mListView.setXListViewListener(this);
        }
    }
    @Click(R.id.btn_load_data_again)
    void loadDataAgain(){
        if(CGUtil.isFastDoubleClick())return;
        btnLoadDataAgain.setVisibility(View.GONE);
        showProgress();
        loadData();
    }
    @Override
    public void onRefresh() {
	// do nothing
    }

    @Override
    public void onLoadMore() {
	mPageNum++;
	mLoadMoreGeneration = mListGeneration;
	getMoreOrder();
    }
    @Background
    void getMoreOrder(){
	IOrderManager orderMangager = AppDelegate.getInstance().getOrderManager();
	List<LawyerOrderEntity> listDataUser;
	// The page number is advanced by onLoadMore before the request. Every failure path steps it back
	// so the same page is asked for next time: a null result, an empty page, or an exception through
	// onNetWorkLoadMoreException.
	String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
	try {
	    listDataUser = orderMangager.viewOrdersByUser(mOrderListStateV2, mPageNum, mOrderListState, sessionId);
	    onGetMoreOrder(listDataUser);
	} catch (Exception e) {
	    hideProgress();
	    onNetWorkLoadMoreException();
	    onHandleException(e);
	}
    }

    @UiThread
    void onGetMoreOrder(List<LawyerOrderEntity> listDataUser){
	if (mLoadMoreGeneration != mListGeneration) {
	    mListView.stopLoadMore();
	    return;
	}
	if (listDataUser == null) {
	    showToast(R.string.str_order_load_more_failed);
	    mPageNum--;
	} else if (listDataUser.size() == 0) {
	    showToast(R.string.str_ortder_load_more_empty);
	    // The size is 0 here, so this always turns load-more off until a new first page turns it
	    // back on.
	    mListView.setPullLoadEnable(listDataUser.size() == 20);
	    mPageNum--;
	} else {
	    for (LawyerOrderEntity mOrderUser : listDataUser) {
		mListItemOrderUserShow.add(new ItemOrderUser(mOrderUser));
	    }
	    mAdapterOrderUser.notifyDataSetChanged();
	}
	mListView.stopLoadMore();
    }

    @Override
    public void onCallBackClick(View view, ViewGroup item, int position, int id) {
        ItemOrderUser mItemOrderUser = mAdapterOrderUser.getItem(position);
        final int orderId = mItemOrderUser.getOrder().getId();
        switch (id) {
            case R.id.layout_order_item_user_service: {
                 Bundle mBundle = new Bundle();
                 mBundle.putInt("extra_order_id", orderId);
                 AppDelegate.getInstance().goToActivityWithBundle(this,
                 "com.meldero.law.action.ACTIVITY_ORDER_DETAILS", mBundle);
                 break;
            }
            case R.id.btn_item_order_user:
                onCallBackClickUser(mItemOrderUser.getOrder());
                break;
            case R.id.imgView_item_order_user_lawyer_avator:
            case R.id.textView_item_order_user_name_lawyer:
                onBaseInfoAvatorClicked(position);
                break;
            default:
                break;
        }
    }
    /**
     * Opens the lawyer's profile for result, keyed by the order's seller id, with the
     * personal-info flag set to false.
     */
    private void onBaseInfoAvatorClicked(int position){
        Bundle bundle = new Bundle();
        bundle.putInt("extra_relation_uid", mAdapterOrderUser.getItem(position).getOrder().getSeller());
        bundle.putBoolean("extra_is_view_personnal_info", false);
        AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2",  bundle);
    }
    /**
     * The state and type of the order choose the action: details, pay check, notify, chat, finish
     * or comment. The seller's chat identity, name and avatar go to the IM proxy first, before any
     * branch runs.
     */
    private void onCallBackClickUser(final LawyerOrderEntity entity) {
        final int orderId = entity.getId();
        int stateOrder = entity.getState();
        int orderType = entity.getType();
        final Intent mIntent;
        IMProxyImplV3.getProxy().cacheStrangerInfoIfNotCached(entity.getLawyerLeanId(), entity.getSeller(), entity.getSellerName(), entity.getSellerAvatar());
        // orders of other types in states 2 to 4 open the conversation directly
        if ((orderType == 0 || 1 == orderType) ||  !(stateOrder > 1 && stateOrder < 5)) {
            switch (stateOrder) {
                case 1:
                    // In state 1 only orders of types other than 0 and 1 do anything: the web view
                    // opens, and the dialog's finish button checks whether payment has moved the
                    // order on.
                    if (orderType != 0 && 1 != orderType) {
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("extra_order_id", orderId);
                        AppDelegate.getInstance().goToActivityWithBundle(this,
                        "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW",
                        mBundle);
                        showCustomDialoOneButtonAction(R.string.str_consulting_dialog_notice, R.string.btn_finish,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        showProgress();
                                        checkOrderPayState(orderId);
                                        dialog.dismiss();
                                    }
                            }
                            );
                    }
                    break;
                case 2:
                    // The request sends back the same state 2 with isNotice true, so on success
                    // the user only sees a toast and the row is not changed.
                    showCustomDialogTwoButton(R.string.str_order_notice_msg_to_notice_lawyer_acceptance,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    if(CGUtil.isFastDoubleClick()) return;
                                    showProgress();
                                    updateOrderState(entity, stateOrder, true);
                                    dialog.dismiss();
                                }
                            }
                            );
                    break;
                case 3:
                    mIntent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
                    mIntent.putExtra("talker_id", entity.getLawyerLeanId());
                    mIntent.putExtra("talker_name", entity.getSellerName());
                    mIntent.putExtra("talker_uid", entity.getSeller());
                    startActivity(mIntent);
                    break;
                case 4:
                    // Moves the order to state 5 with isNotice false, so on success the row itself
                    // is updated in place.
                    showCustomDialogTwoButton(R.string.str_order_notice_msg_to_order_is_compled,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    if(CGUtil.isFastDoubleClick()) return;
                                    showProgress();
                                    updateOrderState(entity, 5, false);
                                    dialog.dismiss();
                                }
                            });
                    break;
                case 5:
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("extra_order_id", orderId);
                    AppDelegate.getInstance().goToActivityWithBundle(
                            this,
                            "com.meldero.law.action.ACTIVITY_COMMENT",
                            mBundle);
                    break;
                default:
                    break;
            }
        } else {
            mIntent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
            mIntent.putExtra("talker_id", entity.getLawyerLeanId());
            mIntent.putExtra("talker_name", entity.getSellerName());
            mIntent.putExtra("talker_uid", entity.getSeller());
            startActivity(mIntent);
        }
    }
    @Background
    void checkOrderPayState(int orderId) {
        IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
        IAccountManager accManager = AppDelegate.getInstance().getAccountManager();
        try {
            LawyerOrderWithCommentEntity entity = orderManager.viewOrderDetailByUser(orderId, accManager.getSessionId());
            onCheckOrderPayState(entity);
        } catch (Exception e) {
            onHandleException(e);
        }
    }
    @UiThread
    void onCheckOrderPayState(LawyerOrderWithCommentEntity entity){
        hideProgress();
        // A state of 2 or more counts as paid: the chat opens and this screen closes. A lower
        // state only hides the progress.
        if (entity.getState() >= 2) {
            Intent mIntent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
            mIntent.putExtra("talker_id", entity.getLawyerLeanId());
            mIntent.putExtra("talker_name", entity.getSellerName());
            mIntent.putExtra("talker_uid", entity.getSeller());
            startActivity(mIntent);
            finish();
        }
    }
    @Background
    void updateOrderState(LawyerOrderEntity entity, final int state, boolean isNotice){
        IOrderManager orderManager = AppDelegate.getInstance().getOrderManager();
        try {
            OrderResult orderResult = orderManager.updateOrder(entity.getId(), state, AppDelegate.getInstance().getAccountManager().getSessionId());
            if (orderResult != null) {
                if (orderResult.getResult() == 40310) {
                    hideProgress();
                    showCustomDialoOneButtonClose(CGUtil.orderNoticeTime(
                            ActivityOrderListUser.this, orderResult));
                } else {
                    onUpdateOrderState( entity, state,  isNotice);
                }
            } else {
                showErrorDialog(R.string.msg_network_error_check_network);
            }
        } catch (Exception e) {
            hideProgress();
            if(e instanceof CommonException){
                CommonException mCommonException = (CommonException)e;
                switch(mCommonException.getCode()){
                // A CommonException with code 40400 shows a dialog whose button reloads the whole
                // list from page 1. The return skips the generic exception handler for this case
                // only.
                case 40400:{
                    showCustomDialoOneButtonAction(R.string.str_order_action_success_notice, R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(CGUtil.isFastDoubleClick()) return;
                            mListItemOrderUserShow.clear();
                            showProgress();
                            mPageNum = 1;
                            mListGeneration++;
                            loadData();
                            return;
                        }
                    });
                    }return;
                }
            }
            onHandleException(e);
        }
    }
    @UiThread
    void onUpdateOrderState( LawyerOrderEntity entity, final int state, boolean isNotice){
	hideProgress();
	if(isNotice) showToast(R.string.str_action_success); else	updateListsSingleRow(mListView, entity.getId(), state);
    }
    /**
     * Sets the new state on every row whose order id matches. With a state filter active, the row
     * is also removed, since it no longer fits the filter. If that leaves the list empty, the
     * empty-list message is set.
     */
    private void updateListsSingleRow(XListView listView, long orderId,
            int orderState) {
        if (listView != null) {
            for (int i = 0; i < mListItemOrderUserShow.size(); i++) {
                ItemOrderUser mItemOrderUser = mListItemOrderUserShow.get(i);
                if (mItemOrderUser.getOrder().getId() == orderId) {
                    mItemOrderUser.getOrder().setState(orderState);
                    if (mOrderListState != -1000) {
                        mListItemOrderUserShow.remove(i);
                    }
                }
            }
            mAdapterOrderUser.notifyDataSetChanged();
            if (mListItemOrderUserShow.size() == 0) {
                mListView
                        .setDrawableTop(R.drawable.icon_no_question);
                if (mOrderListState == -1000) {
                    mListView.setMessageOnEmptyData(
                            R.string.str_order_list_is_empty, null);
                } else {
                    mListView.setMessageOnEmptyData(
                            R.string.str_order_list_is_empty_state,
                            mStateWord);
                }
            }
        }
    }
    @UiThread
    void onNetWorkLoadMoreException(){
	hideProgress();
        if (mLoadMoreGeneration == mListGeneration) {
            mPageNum--;
        }
        mListView.stopLoadMore();
    }
    @UiThread
    void showErrDialogNetWorkLoadMore(){
	hideProgress();
	mPageNum--;
	mListView.stopLoadMore();
	 showCustomDialoOneButtonAction(R.string.msg_network_error_check_network,
	            R.string.btn_sure, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,int which) {
	                	if (CGUtil.isFastDoubleClick())
	            	    return;
	                	dialog.dismiss();
	                }
	            });
    }
    @UiThread
    void showBtnLoadDataAgain(){
	mListView.setVisibility(View.GONE);
	mListView.emptyView.setVisibility(View.GONE);
	btnLoadDataAgain.setVisibility(View.VISIBLE);
    }

    ButtonTabBar2.OnTabChangedListener tabChangedListener = new ButtonTabBar2.OnTabChangedListener() {

        // Tapping the selected tab again does nothing, so it never reloads.
        @Override
        public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {
        }

        @Override
        public void onTabSelected(int selectedIndex, Button selectedTab) {

            showProgress();

            switch (selectedIndex) {
                case 0:
                    mOrderListStateV2 = 2;
                    break;
                case 1:
                    mOrderListStateV2 = 1;
                    break;
                default:
                    break;
            }
            onTabChanged();
        }
    };

    // reload after a short delay, see mHandler
    private void onTabChanged() {
        mHandler.sendEmptyMessageDelayed(100, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH");
        registerReceiver(onOrderListModifyReceiverUser, mFilter);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Also clears any pending delayed reload so it cannot run after the activity is gone.
        unregisterReceiver(onOrderListModifyReceiverUser);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private BroadcastReceiver onOrderListModifyReceiverUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets to page 1, bumps the generation and empties the shown rows at once, so old
            // rows disappear before the new load arrives. The adapter is told only if it already
            // exists.
            if (intent.getAction().equals(
                    "com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH")) {
                showProgress();
                mPageNum = 1;
                mListGeneration++;
                mListItemOrderUserShow.clear();
                if (mAdapterOrderUser != null) {
                    mAdapterOrderUser.notifyDataSetChanged();
                }
                loadData();
            }
        }
    };
}
