/*
 * Shows a pull-to-refresh list of questions and loads pages from the push manager. The loading
 * path depends on the account role. Role 2 (the lawyer path) stores results in the shared question
 * helper and rebuilds the list from it. Other roles merge each result straight into the in-memory
 * list. Refresh and load-more run in the background and hand their results to a UI-thread
 * onDataLoaded overload. Both then post MSG_NORMAL_STATE, which stops the list animations and
 * clears the busy flags that keep requests from overlapping. Broadcasts received while the screen
 * is open reload the list or patch single rows.
 */
package com.meldero.law.message;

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
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.im.interfaces.IQuestionHelper.PNCQuestion;
import com.meldero.law.message.ItemQuestion.Question;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.LogUtils;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The list view, button, click and background/UI-thread wiring come from these annotations, so the
 * views are bound only once init runs.
 */
@EActivity(R.layout.activity_questions)
public class ActivityQuestions extends ActivityBase implements
		XListView.IXListViewListener {

	private static final String TAG = ActivityQuestions.class.getSimpleName();

	@ViewById(R.id.list_view)
	XListView mListView;

	@ViewById(R.id.btn_my_question_ask_lawyer)
	Button btnAskLawyer;

	/**
	 * Rows passed to the adapter. Index 0 is read as the highest question id and the last index as
	 * the lowest, so new pages go in front and older pages at the end.
	 */
	List<ItemQuestion> questionList = new ArrayList<ItemQuestion>();

	QuestionAdapter mQuestionAdapter;

	int questionMaxId = 0;
	int questionMinId = 0;
	/**
	 * Set by the background loader and read by onDataLoaded on the UI thread to tell a refresh
	 * ("new") from a load-more ("old").
	 */
	String operation = "new";

	Intent onbackIntent;

	/**
	 * At most one of refresh or load-more runs at a time. Each flag is set when its request starts
	 * and cleared only by MSG_NORMAL_STATE.
	 */
	boolean refreshFlag = false;
	boolean loadMoreFlag = false;
	/**
	 * Cleared once an "old" page comes back short or empty. While false, updateListView will not
	 * start another load-more.
	 */
	boolean canLoadMore = true;
	private final static int MSG_NORMAL_STATE = 1000;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NORMAL_STATE) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				refreshFlag = false;
				loadMoreFlag = false;
				mQuestionAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Handles two actions. A question-update push either reloads everything or marks one row read.
	 * An adopt broadcast marks one row closed.
	 */
	private BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("com.meldero.action.PUSH_QUESTION_UPDATE")) {
				int qId = -1;
				if (intent
						.hasExtra("extra_broadcast_question_id")) {
					Bundle bundle = intent.getExtras();
					qId = bundle
							.getInt("extra_broadcast_question_id");
				}
				// With no question id in the push, the whole list is cleared and fetched again.
				// With an id, only that visible row is updated.
				if (qId == -1) {
					if (null != questionList) {
						questionList.clear();
						mQuestionAdapter.notifyDataSetChanged();
					}
					loadData();
				} else {
					updateSingleRow(mListView, qId);
				}

			} else if (intent.getAction().equals(
					"com.meldero.law.action_ACTIVITY_QUESTION_UPDATE_SINGLE_ROW_AFTER_ADOPT")){
				 
				// A missing extra gives -1, and the broadcast is then ignored.
				int questionId = intent.getIntExtra("question_id_adopt_by_user", -1);
				if(questionId != -1){
					updateSingleRowAfterAdopt(mListView, questionId);
				}
			}
		}
	};

	@AfterViews
	void init() {
		// When an intent is given here, it is started on back or left-button press before the
		// screen finishes.
		onbackIntent = (Intent) getIntent().getParcelableExtra(
				"extra_onback_intent");
		IAccountManager accountManager = AppDelegate.getInstance()
				.getAccountManager();
		// The role is read once here to pick the adapter mode and title. Later code calls
		// isLawyer() again instead.
		final boolean isLawyer = accountManager.getRole() == 2;
		mQuestionAdapter = new QuestionAdapter(this, questionList, isLawyer);
		mListView.setAdapter(mQuestionAdapter);
		setActivityTitle(isLawyer ? R.string.tv_question_square
				: R.string.tv_my_ask);
		setRightButtonText(R.string.find_lawyer_ask);

		IntentFilter intentFilter = new IntentFilter();
		// 监听，一键采纳后收发的广播
		intentFilter
				.addAction("com.meldero.law.action_ACTIVITY_QUESTION_UPDATE_SINGLE_ROW_AFTER_ADOPT");
		intentFilter.addAction("com.meldero.action.PUSH_QUESTION_UPDATE");
		// Registered here and unregistered in onDestroy, so the receiver lives only as long as the
		// activity.
		registerReceiver(mUpdateBroadcastReceiver, intentFilter);

		// The first load happens before the pull listener is attached, so it goes through
		// onRefresh directly.
		loadData();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the question notification whenever this screen comes to the front.
		CGNotificationCenter.getInstance(this).cancel(
				CGNotificationCenter.NOTIFICATION_ID_QUESTION);
	}

	/**
	 * Shows the progress indicator and starts a refresh. onDataLoaded hides the indicator when
	 * results come back.
	 */
	void loadData() {
		showProgress();
		onRefresh();
	}

	/**
	 * Non-lawyer loader: fetches the page after (type "new") or before (type "old") questionId and
	 * converts it to rows for the list overload of onDataLoaded.
	 */
	@Background
	void loadDataFromServerByUser(String type, int questionId) {
		operation = type;
		try {
			IPushManager pushManger = AppDelegate.getInstance()
					.getPushManager();
			QuestionListInfo questionListInfo = pushManger.viewQuestionListInfo(
					type,
					questionId,
					AppDelegate.getInstance().getAccountManager()
							.getSessionId());
			List<ItemQuestion> listQuestions = getItemQuestionList(questionListInfo
					.getQuestionList());
			onDataLoaded(listQuestions);
		} catch (Exception e) {
			// On failure the flags are released first, so the user can retry before the error
			// callback finishes the activity.
			mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	/**
	 * 刷新
	 * 
	 * @param maxId
	 */
	@Background
	void loadDataUpdateFromServer(int maxId) {
		// Lawyer refresh: asks for questions newer than the highest id the helper holds. That id
		// goes to onDataLoaded as its second argument.
		operation = "new";
		try {
			IPushManager pushManger = AppDelegate.getInstance()
					.getPushManager();
			QuestionListInfo questionListInfo = pushManger.viewQuestionListInfo(
					operation, maxId, 0, AppDelegate.getInstance()
							.getAccountManager().getSessionId());
			// The second parameter of onDataLoaded is the boundary id, so here it carries maxId
			// even though the parameter is named minId.
			onDataLoaded(questionListInfo, maxId);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	/**
	 * 加载更多
	 * 
	 * @param maxId
	 * @param minId
	 */
	@Background
	void loadDataMoreFormServer(int maxId, int minId) {
		// Lawyer load-more: maxId and minId bound the gap between the newest stored block and the
		// helper's shadow maximum.
		operation = "old";
		try {
			IPushManager pushManger = AppDelegate.getInstance()
					.getPushManager();
			QuestionListInfo questionListInfo = pushManger.viewQuestionListInfo(
					operation, maxId, minId, AppDelegate.getInstance()
							.getAccountManager().getSessionId());
			// minId is passed on so onDataLoaded can hide or unhide the shadow at that id.
			onDataLoaded(questionListInfo, minId);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	/**
	 * Lawyer path: stores the page in the helper, then rebuilds the whole visible list from the
	 * helper rather than merging.
	 */
	@UiThread
	void onDataLoaded(QuestionListInfo questionListInfo, int minId) {
		hideProgress();
		List<PNCQuestion> list = questionListInfo.getQuestionList();
		// A non-empty result at a positive boundary calls setShadowHide. An empty load-more calls
		// setShadowUnhide. For example, an "old" call with minId 50 and counts 0 unhides at 50,
		// and a boundary of 0 skips both calls.
		if (questionListInfo.counts > 0 && minId > 0) {
			AppDelegate.getInstance().getQuestionHelper()
					.setShadowHide(minId);
		} else if (questionListInfo.counts == 0 && minId > 0) {
			if (operation.equals("old")) {
				AppDelegate.getInstance().getQuestionHelper()
						.setShadowUnhide(minId);
			}
		}
		if (list.size() > 0) {
			AppDelegate.getInstance().getQuestionHelper().addAll(list);
		}
		// The list is rebuilt from getDatas() each time, so its contents always match the helper
		// above its shadow maximum.
		questionList.clear();
		questionList.addAll(this.getDatas());
		mQuestionAdapter.notifyDataSetChanged();
		if (refreshFlag) {
			setRefreshTimeMyXListView();
		}

		// A load-more page under 20 items counts as the last one. Pull-to-load is turned off until
		// something sets it again.
		if (operation == "old") {
			if (list.size() < 20) {
				mListView.setPullLoadEnable(false);
				canLoadMore = false;
			} else {
				canLoadMore = true;
			}
		}
		mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
		// Tells other listeners that the stored question set changed.
		sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_REFRESH"));
	}

	/**
	 * Converts server questions to adapter rows. A latest-answer time of 0 becomes an empty string
	 * rather than a formatted time.
	 */
	private List<ItemQuestion> getItemQuestionList(List<PNCQuestion> list) {
		if (null == list) {
			return null;
		}
		List<ItemQuestion> listQuestions = new ArrayList<ItemQuestion>(
				list.size());
		for (PNCQuestion pncQuestion : list) {
			Question q = new ItemQuestion.Question();
			q.setQuestionId(pncQuestion.getQuestionId());
			q.setQuestionContent(pncQuestion.getQuestionContent());
			q.setQuestionTime(CGUtil.formatTime(this,
					pncQuestion.getQuestionTime()));
			q.setReadStatus(pncQuestion.getReadStatus());
			q.setUnreadAnswer(pncQuestion.getUnreadAnswerCount());
			q.setLatestAnswerTime(pncQuestion.getLatestAnswerTime() == 0 ? ""
					: CGUtil.formatTime(this,
							pncQuestion.getLatestAnswerTime()));
			q.setClosed(pncQuestion.getClosed());
			listQuestions.add(new ItemQuestion(q));
		}
		return listQuestions;
	}

	@Override
	public void onRefresh() {
		// This skips a refresh while a refresh or load-more is in flight. The flags clear only
		// when MSG_NORMAL_STATE is handled.
		if (refreshFlag == false && loadMoreFlag == false) {
			refreshFlag = true;
			if (isLawyer()) {
				IQuestionHelper helper = AppDelegate.getInstance()
						.getQuestionHelper();
				loadDataUpdateFromServer(helper.getMaxId());
			} else {
				// A user refresh asks for questions above the first row's id, or above 0 when the
				// list is empty.
				int maxId = getListViewMaxId();
				loadDataFromServerByUser("new", maxId);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// A load-more is ignored while any request is running. Its flag is cleared by
		// MSG_NORMAL_STATE.
		if (refreshFlag || loadMoreFlag) {
			return;
		}
		loadMoreFlag = true;
		if (isLawyer()) {
			// The page is requested below the helper's shadow maximum, up to the lowest stored id
			// above it.
			int minId = AppDelegate.getInstance().getQuestionHelper()
					.getShadowMaxId();
			int maxId = AppDelegate.getInstance().getQuestionHelper()
					.getMinIdAbove(minId);
			loadDataMoreFormServer(maxId, minId);
		} else {
			// A user load-more asks for questions below the last row's id.
			int minId = getListViewMinId();
			loadDataFromServerByUser("old", minId);
		}
	}

	/**
	 * Returns 0 for an empty list, which the server request receives as the boundary.
	 */
	private int getListViewMinId() {
		return questionList.size() > 0 ? questionList
				.get(questionList.size() - 1).getQuestion().getQuestionId() : 0;
	}

	private int getListViewMaxId() {
		return questionList.size() > 0 ? questionList.get(0).getQuestion()
				.getQuestionId() : 0;
	}

	/**
	 * User path: a refresh puts the new rows in front, and a load-more appends them. An empty
	 * load-more shows a toast and stops further paging.
	 */
	@UiThread
	void onDataLoaded(List<ItemQuestion> listQuestions) {
		hideProgress();
		if (operation == "new") {
			setRefreshTimeMyXListView();
			questionList.addAll(0, listQuestions);
		} else {
			if (listQuestions.size() == 0) {
				showToast(R.string.str_no_more_questions);
				mListView.setPullLoadEnable(false);
				canLoadMore = false;
			} else {
				questionList.addAll(listQuestions);
				canLoadMore = true;
			}
		}
		mQuestionAdapter.notifyDataSetChanged();
		mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
		// For non-lawyers an empty list shows the empty-state image and text and the ask-lawyer
		// button. The button is hidden otherwise.
		if (isLawyer() == false) {
			if (questionList.size() == 0) {
				mListView.setDrawableTop(R.drawable.icon_no_question);
				mListView.setMessageOnEmptyData(R.string.str_my_question_empty,
						null);
				btnAskLawyer.setVisibility(View.VISIBLE);
			} else {
				btnAskLawyer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds rows from the helper's questions above the shadow maximum, using the same field
	 * mapping as getItemQuestionList.
	 */
	private List<ItemQuestion> getDatas() {
		IQuestionHelper helper = AppDelegate.getInstance().getQuestionHelper();
		List<PNCQuestion> list = helper.listAbove(helper.getShadowMaxId());
		List<ItemQuestion> listQuestions = new ArrayList<ItemQuestion>(
				list.size());
		for (PNCQuestion pncQuestion : list) {
			Question q = new ItemQuestion.Question();
			q.setQuestionId(pncQuestion.getQuestionId());
			q.setQuestionContent(pncQuestion.getQuestionContent());
			q.setQuestionTime(CGUtil.formatTime(this,
					pncQuestion.getQuestionTime()));
			q.setReadStatus(pncQuestion.getReadStatus());
			q.setUnreadAnswer(pncQuestion.getUnreadAnswerCount());
			q.setLatestAnswerTime(pncQuestion.getLatestAnswerTime() == 0 ? ""
					: CGUtil.formatTime(this,
							pncQuestion.getLatestAnswerTime()));
			q.setClosed(pncQuestion.getClosed());
			listQuestions.add(new ItemQuestion(q));
		}
		return listQuestions;
	}

	@ItemClick(R.id.list_view)
	void itemClick(int position) {
		// Positions come from the list view's own adapter, so header rows are already included.
		ItemQuestion itemQuestion = (ItemQuestion) mListView.getAdapter()
				.getItem(position);
		if (itemQuestion != null) {
			int questionId = itemQuestion.getQuestion().getQuestionId();
			LogUtils.d(TAG, "question id:" + questionId);
			Bundle bundle = new Bundle();
			bundle.putInt("extra_question_id", questionId);
			bundle.putInt("extra_question_closed", itemQuestion
					.getQuestion().getClosed());
			// The answers screen gets the question id and its closed state.
			AppDelegate.getInstance().goToActivityWithBundle(this,
					"com.meldero.law.action.ACTIVITY_ANSWERS", bundle);
		}
	}

	@ItemLongClick(R.id.list_view)
	void longClick(int position) {
		ItemQuestion itemQuestion = (ItemQuestion) mListView.getAdapter()
				.getItem(position);
		if (itemQuestion != null) {
			final int questionId = itemQuestion.getQuestion().getQuestionId();
			showCustomDialogTwoButton(getString(R.string.msg_delete_question),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogUtils.d(TAG, "delete question questionId:"
									+ questionId);
							// Lawyers delete from the local helper at once. Other roles delete on
							// the server first and drop the row only after that succeeds.
							if (isLawyer()) {
								AppDelegate
										.getInstance()
										.getQuestionHelper()
										.deleteQuestion(
												questionId);
								sendBroadcast(new Intent(
										"com.meldero.action.PUSH_QUESTION_REFRESH"));
								removeQuestionFromListById(questionList,
										questionId);
							} else {
								showProgress();
								removeQuestion(questionId);
							}

						}
					});
		}
	}

	/**
	 * Runs the server delete off the UI thread. Success and code 40400 both remove the row
	 * locally.
	 */
	@Background
	void removeQuestion(int questionId) {
		IAccountManager accountManager = AppDelegate.getInstance()
				.getAccountManager();
		String senssionId = accountManager.getSessionId();
		try {
			AppDelegate.getInstance().getPushManager()
					.removeQuestion(questionId, senssionId);
			onRemoveQuestion(questionId);
		} catch (Exception e) {
			hideProgress();
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				// Any other code goes to onHandleException, whose callback finishes the activity.
				switch (code) {
				case 40400:
					onRemoveQuestion(questionId);
					return;

				default:
					break;
				}
			}
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}

	}

	@UiThread
	void onRemoveQuestion(int questionId) {
		hideProgress();
		showToast(R.string.str_delete_done);
		removeQuestionFromListById(questionList, questionId);
	}

	/**
	 * Removes only the first matching row.
	 */
	private void removeQuestionFromListById(List<ItemQuestion> list,
			int questionId) {
		for (ItemQuestion q : list) {
			if (q.getQuestion().getQuestionId() == questionId) {
				// The break is needed. Continuing the for-each after remove would throw
				// ConcurrentModificationException.
				list.remove(q);
				break;
			}
		}
		// An emptied list triggers a full reload instead of a plain redraw.
		if (list.size() > 0) {
			mQuestionAdapter.notifyDataSetChanged();
		} else {
			loadData();
		}
		updateListView();
	}

	/**
	 * Refills the page when the last row is on screen and fewer than 20 rows remain. Otherwise it
	 * updates the non-lawyer empty state.
	 */
	private void updateListView() {
		if (mListView.getLastVisiblePosition() == mListView.getCount()
				&& questionList.size() < 20 && canLoadMore) {
			onLoadMore();
		} else {
			if (isLawyer() == false) {
				if (questionList.size() == 0) {
					mListView.setDrawableTop(R.drawable.icon_no_question);
					mListView.setMessageOnEmptyData(
							R.string.str_my_question_empty, null);
					btnAskLawyer.setVisibility(View.VISIBLE);
				} else {
					btnAskLawyer.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and pending handler messages are dropped, so nothing
		// touches the views after destroy.
		unregisterReceiver(mUpdateBroadcastReceiver);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Marks a visible row read. It hides its unread badge and sets readStatus 1 and unread count 0
	 * on its model, without redrawing the list. Rows that are not visible are left unchanged.
	 */
	private void updateSingleRow(XListView listView, long id) {
		if (listView != null && questionList.size() != 0) {
			int start = listView.getFirstVisiblePosition();
			// Visible positions already include header rows, so header rows are skipped and the
			// adapter item is read at i. The child view index is counted from the first visible
			// position. The scan stops at the first null item or question.
			for (int i = Math.max(start, listView.getHeaderViewsCount()), j = listView.getLastVisiblePosition(); i <= j; i++) {

				ItemQuestion itemQ = ((ItemQuestion) listView
						.getItemAtPosition(i));
				if (itemQ == null) {
					return;
				}
				Question mQuestion = itemQ.getQuestion();
				if (mQuestion == null) {
					return;
				}
				if (id == ((ItemQuestion) listView.getItemAtPosition(i)).getQuestion()
						.getQuestionId()) {
					// Child views are indexed from the first visible position. For example, with
					// start 3 and a match at i 5, the view is child 2.
					View view = listView.getChildAt(i - start);
					if(view != null ){
						QuestionAdapter.ViewHolder vh = (QuestionAdapter.ViewHolder) view.getTag();
						if(vh != null){
							vh.tvUnreadCount.setVisibility(View.INVISIBLE);
							Question q = ((ItemQuestion) mListView.getAdapter().getItem(i))
									.getQuestion();
							q.setReadStatus(1);
							q.setUnreadAnswer(0);
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * Role 2 selects the lawyer behaviour everywhere in this screen.
	 */
	private boolean isLawyer() {
		return AppDelegate.getInstance().getAccountManager().getRole() == 2;
	}

	@Click(R.id.btn_my_question_ask_lawyer)
	void askLawyer() {
		Bundle bundle = new Bundle();
		// The consult screen gets the value 2 under this key.
		bundle.putInt("extra_base_info_modify_or_consult",
				2);
		AppDelegate.getInstance().goToActivityWithBundle(ActivityQuestions.this,
				"com.meldero.law.action.ACTIVITY_CONSULT", bundle);

	}
	
	/**
	 * Shows the current local time as the last-refresh label.
	 */
	private void setRefreshTimeMyXListView() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(new Date());
		mListView.setRefreshTime(time);
	}
	
	/**
	 * 
	 * @param listView
	 * @param questionId
	 *            根据questionId在questionList集合中找到该questionId所在的position
	 *            ，更改集合的closed状态，重新赋值给集合，通知集合数据改变，刷新列表
	 */
	private void updateSingleRowAfterAdopt(XListView listView, int questionId) {
		// Every row with a matching id is set to closed 1 and wrapped in a new ItemQuestion, then
		// the adapter is told to redraw.
		if (listView != null) {
			for (int i = 0; i < questionList.size(); i++) {
				Question q = questionList.get(i).getQuestion();
				if (questionId == q.getQuestionId()) {
					q.setClosed(1);
					questionList.set(i, new ItemQuestion(q));
				}
			}
			mQuestionAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onLeftButtonClick() {
		startNextIntentIfExists();
	}
	
	@Override
	public void onBackPressed() {
		startNextIntentIfExists();
	}
	
	/**
	 * Both back paths finish this screen, starting onbackIntent first when one was supplied.
	 */
	private void startNextIntentIfExists() {
		if (onbackIntent != null) {
			startActivity(onbackIntent);
		}
		finish();
	}
}
