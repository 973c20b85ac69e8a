/*
 * Shows the user's push messages from a local store held by AppDelegate's activity message helper,
 * and syncs that store with the server through pull-to-refresh and load-more on an XListView. The
 * first load, pull-to-refresh and push broadcasts all go through onRefresh, and load-more goes
 * through onLoadMore. Both fetch notices on a background thread and pass them to onDataLoaded on
 * the UI thread, which saves them, rebuilds the list from the store and switches the empty view.
 * refreshFlag and loadmoreFlag let one fetch run at a time, and a message to mHandler clears them
 * when a fetch ends. A long press offers to delete a message.
 */
package com.meldero.law.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.http.NoticesInfo;
import com.meldero.law.im.interfaces.IPushMessageHelper;
import com.meldero.law.im.ui.adapter.ItemActivityMessage;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@EActivity(R.layout.activity_my_info_my_messages)
public class ActivityMyInfoMyMessages extends ActivityBase implements XListView.IXListViewListener {


    /**
     * The only message code mHandler handles. It is sent once per fetch, after either success or
     * failure.
     */
    private static final int MSG_NORMAL_STATE = 1000;

    @ViewById(R.id.listView_my_info_my_messages)
    XListView mListView;
    /**
     * Backed by itemActivityMessageList. After init the list object is only cleared and refilled
     * in place, so notifyDataSetChanged is enough for the adapter to show changes.
     */
    private AdapterMyInfoMyMessages mAdapterMessages;
    Intent onbackIntent;

    //推送广播接收者
    UpdateBroadcastReceiver receiver;
    /**
     * Set by onRefresh or onLoadMore when a fetch starts, and cleared only when mHandler handles
     * MSG_NORMAL_STATE. While either flag is true, both methods ignore new requests.
     */
    boolean refreshFlag = false;
    boolean loadmoreFlag = false;
    /**
     * Turns false when a load-more returns no messages. From then on, update no longer triggers
     * load-more after a delete.
     */
    boolean canLoadMore = true;
    List<ItemActivityMessage> itemActivityMessageList = new ArrayList<ItemActivityMessage>();

    /**
     * A Handler created with the activity on the main thread. Handling MSG_NORMAL_STATE ends both
     * XListView animations and clears the two flags, which stay set until this runs.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NORMAL_STATE) {
                mListView.stopLoadMore();
                mListView.stopRefresh();
                refreshFlag = false;
                loadmoreFlag = false;
            }
        };
    };

    @AfterViews
    void init() {

        //取得上一个activity传进来的intent，方便回退栈
        onbackIntent = getIntent().getParcelableExtra("extra_onback_intent");

        // Registered here and unregistered in onDestroy. Each push update broadcast triggers a
        // refresh.
        receiver = new UpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.meldero.action.PUSH_UPDATE");
        registerReceiver(receiver, intentFilter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Touch handling on the adapter is paused while the dialog is open. Both dialog
                // buttons restore it, and returning true consumes the long press so no click
                // follows.
                mAdapterMessages.cancelTouchEvents();

                ItemActivityMessage mItemMessage = (ItemActivityMessage) parent.getItemAtPosition(position);
                final ItemActivityMessage.ActivityMessage message = mItemMessage.getActivityMessage();

                showCustomDialogTwoButton(getString(R.string.str_delete_my_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read from the message at the pressed position when the dialog
                        // opens, not when the button is pressed.
                        prepareDeleteMessage(message.getMsgId());
                        mAdapterMessages.restoreTouchEvents();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapterMessages.restoreTouchEvents();
                        dialog.dismiss();
                    }
                });

                return true;
            }
        });

        // Shows what the store already holds before the server answers. onDataLoaded later refills
        // this same list.
        itemActivityMessageList = getDatas();
        mAdapterMessages = new AdapterMyInfoMyMessages(this, itemActivityMessageList);
        mListView.setAdapter(mAdapterMessages);
        // The progress shown here is hidden in onDataLoaded.
        showProgress();
        setActivityTitle(R.string.setting_my_message);
        loadData();

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Background
    void loadData() {
        onRefresh();
    }

    @UiThread
    void onDataLoaded(NoticesInfo info, int id) {
        hideProgress();
        List<IPushMessageHelper.PNCPushMessage> list = info.getPushMessageList();
        IPushMessageHelper mPushMessageHelper = AppDelegate.getInstance().getActivityMessageHelper();
        if (!info.isSync() && id > 0){
            mPushMessageHelper.setShadowHide(id);
        }else if (info.isSync() && id > 0){
            mPushMessageHelper.setShadowUnhide(id);
        }
        if (list.size() > 0) {
            AppDelegate.getInstance().getActivityMessageHelper().addAll(list);
        }
        // Example: a load-more that returns 0 messages shows the no-more-data toast, disables
        // pull-to-load and sets canLoadMore to false. A load-more that returns messages sets it
        // back to true.
        if (loadmoreFlag) {
            if (list.size() == 0) {
                showToast(R.string.str_common_no_more_data);
                mListView.setPullLoadEnable(false);
                canLoadMore = false;
            } else {
                canLoadMore = true;
            }
        }

        // The list is rebuilt from the store on every load rather than appended to. This keeps the
        // view in step with what getDatas reads after the shadow change above.
        itemActivityMessageList.clear();
        itemActivityMessageList.addAll(getDatas());
        mAdapterMessages.notifyDataSetChanged();

        if (itemActivityMessageList.size() == 0) {
            mListView.setVisibility(View.GONE);
            mListView.setDrawableTop(R.drawable.icon_no_news);
            mListView.setMessageOnEmptyData(R.string.str_empty, null);
            mListView.emptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mListView.emptyView.setVisibility(View.GONE);
        }

        if (refreshFlag) {
            setRefreshTimeMyXListView();
        }
        //清除消息提醒
        CGNotificationCenter.getInstance(this).cancel(CGNotificationCenter.NOTIFICATION_ID_MESSAGE);
        // Sent along with cancelling the message notification so any badge listening for this
        // action can be cleared.
        sendBroadcast(new Intent("clearBadgeAction"));

        // Ends the fetch. The flags clear only when this message is handled, after everything
        // above has run.
        mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
    }

    /**
     * Lists only stored messages above the helper's shadow max id and converts them to list items.
     */
    private List<ItemActivityMessage> getDatas() {
        IPushMessageHelper helper = AppDelegate.getInstance()
                .getActivityMessageHelper();
        List<IPushMessageHelper.PNCPushMessage> list = helper
                .listAbove(helper.getShadowMaxId());
        List<ItemActivityMessage> listItemMessage = getItemMessageList(list);
        return listItemMessage;
    }

    /**
     * A null input gives null, and an empty input gives an empty list. Each push time is formatted
     * by CGUtil.formatTime and turned into a string with String.valueOf.
     */
    private List<ItemActivityMessage> getItemMessageList(
            List<IPushMessageHelper.PNCPushMessage> list) {
        List<ItemActivityMessage> listItemMessage = null;
        if (list != null) {
            listItemMessage = new ArrayList<ItemActivityMessage>();
            for (IPushMessageHelper.PNCPushMessage pncActivityMessage : list) {
                ItemActivityMessage.ActivityMessage message = new ItemActivityMessage.ActivityMessage();
                message.setMsgId(pncActivityMessage.getMessageId());
                message.setTitle(pncActivityMessage.getMessageTitle());
                message.setNote(pncActivityMessage.getMessageContent());
                message.setPushTime(
                        String.valueOf(CGUtil.formatTime(this,
                                pncActivityMessage.getMessagePushTime())));
                ItemActivityMessage itemMessage = new ItemActivityMessage(
                        message);
                listItemMessage.add(itemMessage);
            }
        }
        return listItemMessage;
    }

    /**
     * The message is removed from the store first, then from the in-memory list that feeds the
     * adapter.
     */
    void prepareDeleteMessage(long id){
        AppDelegate.getInstance().getActivityMessageHelper().delete(id);
        removeQuestionFromListById(itemActivityMessageList, id);
    }

    /**
     * Only the first match is removed. The break is required because removing from a list inside
     * its for-each loop and then continuing would throw ConcurrentModificationException. If the
     * list ends up empty, a refresh is started.
     */
    private void removeQuestionFromListById(List<ItemActivityMessage> list, long msgId){
        for (ItemActivityMessage q : list) {
            if(q.getActivityMessage().getMsgId() == msgId){
                list.remove(q);
                break;
            }
        }

        if(list.size() > 0){
            mAdapterMessages.notifyDataSetChanged();
        }else{
            loadData();
        }
        update();
    }
    /**
     * Example: if 5 messages remain after a delete, the last row is visible and canLoadMore is
     * true, onLoadMore is called. Otherwise, 0 items shows the empty view with its icon and text,
     * and anything more shows the list.
     */
    private void update(){
        if (mListView.getLastVisiblePosition() == mListView.getCount() - 1
                && itemActivityMessageList.size() < 20 && canLoadMore){
            onLoadMore();    //列表到底且少于20条时加载更多
        }else
            if(itemActivityMessageList.size() == 0){
                mListView.setVisibility(View.GONE);
                mListView.setDrawableTop(R.drawable.icon_no_news);
                mListView.setMessageOnEmptyData(R.string.str_empty, null);
                mListView.emptyView.setVisibility(View.VISIBLE);
            }else{
                mListView.setVisibility(View.VISIBLE);
                mListView.emptyView.setVisibility(View.GONE);
            }
    }

    /**
     * 设置Xlistview的刷新时间
     */
    private void setRefreshTimeMyXListView() {
        // The pattern gives a 24-hour time with seconds. A new formatter is built on each call.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        String time = df.format(new Date());
        mListView.setRefreshTime(time);
    }

    @Override
    protected void onLeftButtonClick()
    {
        startNextIntentIfExists();
    }

    @Override
    public void onBackPressed() {
        startNextIntentIfExists();
    }

    /**
     * Both the back key and the left title button land here. The intent stored from the extra is
     * started if present, and this screen always finishes.
     */
    private void startNextIntentIfExists(){
        if (onbackIntent != null){
            startActivity(onbackIntent);
        }
        finish();
    }

    @Override
    public synchronized void onRefresh() {
        // A refresh sends the store's max id with 0 as the second argument. onDataLoaded receives
        // the same max id for its shadow update.
        if (!refreshFlag && !loadmoreFlag) {
            refreshFlag = true;
            int maxId = AppDelegate.getInstance().getActivityMessageHelper()
                    .getMaxId();
            loadDataUpdateFromServer(maxId);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loadmoreFlag && !refreshFlag) {
            loadmoreFlag = true;
            // The shadow max id is passed as the first argument to loadDataMoreFromServer, and the
            // lowest stored id above it as the second. The first one reaches viewNotices first and
            // is also what onDataLoaded receives.
            int minId = AppDelegate.getInstance().getActivityMessageHelper()
                    .getShadowMaxId();
            int maxId = AppDelegate.getInstance().getActivityMessageHelper()
                    .getMinIdAbove(minId);
            // 向服务器中拉取数据
            loadDataMoreFromServer(minId, maxId);
        }
    }

    @Background
    void loadDataUpdateFromServer(int maxId) {
        // On any exception, onDataLoaded never runs. MSG_NORMAL_STATE is sent here so the flags
        // still clear, and the exception goes to onHandleException.
        try {
            NoticesInfo noticeInfo = AppDelegate.getInstance().getPushManager()
                    .viewNotices(maxId,
                                 0,
                                 AppDelegate.getInstance().getAccountManager()
                                         .getSessionId());
            onDataLoaded(noticeInfo, maxId);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
            onHandleException(e);
        }
    }

    @Background
    void loadDataMoreFromServer(int maxId, int minId) {
        // The first parameter is the shadow max id from onLoadMore. Errors are handled as in
        // loadDataUpdateFromServer.
        try {
            NoticesInfo noticeInfo = AppDelegate.getInstance().getPushManager()
                    .viewNotices(maxId,
                                 minId,
                                 AppDelegate.getInstance().getAccountManager()
                                         .getSessionId());
            onDataLoaded(noticeInfo, maxId);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
            onHandleException(e);
        }
    }

    /**
     * 监听推送广播
     *
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls loadData for the push update action. If a fetch is already running, onRefresh
            // ignores the call.
            if (intent.getAction().equals("com.meldero.action.PUSH_UPDATE")) {
                loadData();

            }

        }
    }
}
