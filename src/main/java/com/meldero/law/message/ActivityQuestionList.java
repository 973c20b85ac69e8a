/*
 * Shows the questions fetched for the session in a pull-to-refresh list that loads page by page.
 * Each page is fetched in the background and appended on the main thread. refreshFlag and
 * loadmoreFlag together act as one busy lock: onRefresh and onLoadMore both return early while
 * either is set, and only the MSG_NORMAL_STATE handler clears them after a load ends or fails.
 * page is shared by all loading methods and is rolled back when a load-more request fails. Tapping
 * a row opens the question detail screen with its id.
 */
package com.meldero.law.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.utils.LogUtils;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@EActivity(R.layout.activity_questions)
public class ActivityQuestionList extends ActivityBase implements XListView.IXListViewListener {
    @ViewById(R.id.list_view)
    XListView mListView;
    

    /**
     * The adapter wraps questionList itself, so rows change only when that list is mutated and
     * notifyDataSetChanged is called.
     */
    QuestionListAdapter mQuestionAdapter;
    List<QuestionListItemInfo> questionList = new ArrayList<QuestionListItemInfo>();

    boolean refreshFlag = false;
    boolean loadmoreFlag = false;
    /**
     * 1-based page number. Refresh resets it to 1, and load more increments it before the request.
     */
    int page = 1;
    private final static String TAG = ActivityQuestionList.class.getSimpleName();
    private static final int MSG_NORMAL_STATE = 1000;
    
    /**
     * The shared finishing step for both the success and the failure path. It stops both list
     * animations, clears both flags and redraws.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NORMAL_STATE:
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    refreshFlag = false;
                    loadmoreFlag = false;
                    mQuestionAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        };
    };

    @AfterViews
    void init() {

        mQuestionAdapter = new QuestionListAdapter(this, questionList);
        mListView.setAdapter(mQuestionAdapter);
        setActivityTitle(R.string.str_question_list_title);
        // The first page goes through onRefresh, so it uses the same flag lock and shows progress
        // until onDataLoaded hides it.
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    void loadData() {
        showProgress();
        onRefresh();
    }

    @Background
    void loadDataFromServer() {
        try {
            IPushManager pushManger = AppDelegate.getInstance().getPushManager();
            // Requests the page currently held in page for the current session.
            List<QuestionListItemInfo> questionListInfo = pushManger.viewQuestionListInfo(page,AppDelegate.getInstance().getAccountManager().getSessionId());
            onDataLoaded(questionListInfo);
        } catch (Exception e) {
            // Rolls back a failed load more. For example, on page 2 a pull sets page to 3; if that
            // fails it returns to 2, so the next pull asks for 3 again.
            if (loadmoreFlag) {
                loadmoreFlag = false;
                page--;
            }
            // Sent as a message so the flag reset and list updates run on the handler's thread
            // rather than this background thread.
            mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
            // The callback closes the screen when the shared exception handling invokes it.
            onHandleException(e, new IHttpExceptionCallback() {

                @Override
                public void onHttpExceptionCallback() {
                    ActivityQuestionList.this.finish();
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // While either load is running, a new request is dropped rather than queued.
        if (refreshFlag || loadmoreFlag)
            return;
        refreshFlag = true;
        page = 1;
        loadDataFromServer();
    }

    @Override
    public void onLoadMore() {
        if (loadmoreFlag || refreshFlag) {
            return;
        }
        loadmoreFlag = true;
        page++;
        loadDataFromServer();
    }


    @UiThread
    void onDataLoaded(List<QuestionListItemInfo> listQuestions) {
        hideProgress();
        // An empty page shows a toast and disables load more. On a refresh this also means the
        // previous rows are kept.
        if (listQuestions.size() == 0) {
            showToast(R.string.str_no_more_questions);
            mListView.setPullLoadEnable(false);
        } else {
        	// A refresh with data replaces the rows instead of appending them, and re-enables load
        	// more if an earlier empty page turned it off.
        	if(refreshFlag){
        		questionList.clear();
        		mListView.setPullLoadEnable(true);
        	}
            questionList.addAll(listQuestions);
        }
        mQuestionAdapter.notifyDataSetChanged();
        mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
        //设置没有问答为空时的显示效果
        if(questionList.size() == 0 ){
            mListView.setDrawableTop(R.drawable.icon_no_question);
            mListView.setMessageOnEmptyData(R.string.str_my_question_empty, null);
        }
    }

    /**
     * item点击事件
     * 
     * @param position
     */
    @ItemClick(R.id.list_view)
    void itemClick(final int position) {
        // Reads the row through the list's adapter at the clicked position. A null item is
        // ignored.
        QuestionListItemInfo itemQuestion = (QuestionListItemInfo) mListView.getAdapter().getItem(
                position);
        if (itemQuestion != null) {
            // 取要跳转的id
        	int id = itemQuestion.getQuestionId();
            LogUtils.d(TAG,"question id:"+id);

            Bundle bundle = new Bundle();
            bundle.putInt("extra_question_id", id);//透传问题id
            AppDelegate.getInstance().goToActivityWithBundle(this,
                    "com.meldero.law.action.ACTIVITY_QUESTION_LIST_DETAIL", bundle);
        }
    }


 

    
    
    @Override
    protected void onDestroy() {
        // Removes any pending MSG_NORMAL_STATE so the handler does not touch the list after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 清除问答列表中未读的效果
     * @param id
     */
    private void updateSingleRow(XListView listView, long id ) {
        // Scans the visible positions, offset by the header count, and stops at the first null
        // item or question. On an id match it hides that row's unread badge and marks the question
        // read with zero unread answers, then stops.
        if (listView != null && questionList.size() != 0) {
            
            int start = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            for (int i = start; i <= last; i++) {
                ItemQuestion itemQ = (ItemQuestion) listView.getItemAtPosition(listView.getHeaderViewsCount()+i);
                if (itemQ == null) {
                    return;
                }
                ItemQuestion.Question mQuestion = itemQ.getQuestion();
                if (mQuestion == null) {
                    return;
                }
                if (id == ((ItemQuestion) listView.getItemAtPosition(listView.getHeaderViewsCount()+i)).getQuestion().getQuestionId()) {
                    View view = listView.getChildAt(listView.getHeaderViewsCount()+i - start);
                    if (view != null) {
                        QuestionAdapter.ViewHolder vh = (QuestionAdapter.ViewHolder) view.getTag();
                        if(vh != null ){
                            vh.tvUnreadCount.setVisibility(View.INVISIBLE);
                            ItemQuestion.Question q = ((ItemQuestion) mListView.getAdapter().getItem(listView.getHeaderViewsCount()+i)).getQuestion();
                            q.setReadStatus(1);
                            q.setUnreadAnswer(0);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void setRefreshTimeMyXListView() {
        // Formats the current time with the default locale and shows it as the list's last refresh
        // time.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        String time = df.format(new Date());// new Date()为获取当前系统时间
        mListView.setRefreshTime(time);
    }

}
