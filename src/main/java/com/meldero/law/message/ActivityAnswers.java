/*
 * Shows one question with its answers and lets the user reply or adopt an answer. The question and
 * its replies are fetched with loadData on a background thread, then turned into a header view and
 * a sorted list in the UI-thread onDataLoaded overloads. Users whose role is 2 get the reply bar
 * and send through sendAnswer and replyMessage. Other users can adopt an answer with a star score
 * through showScoreDialogNew, doAdopt and updateListItemAdopt. The screen reloads on the
 * PUSH_ANSWER_UPDATE broadcast, on a new intent, after a reply is sent and after conflict dialogs
 * are confirmed.
 */
package com.meldero.law.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomeDialogScore;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.QuesionRepliesWithInfoEntity;
import com.meldero.law.http.QuestionInfo;
import com.meldero.law.http.ReplyItem;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.im.interfaces.impl.BaseTextWatcher;
import com.meldero.law.im.ui.QuestionHeaderView;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.AdapterOrdersUser;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.LogUtils;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@EActivity(R.layout.activity_answers)
public class ActivityAnswers extends ActivityBase implements QuestionHeaderView.OnHeaderViewClickListener,
		AdapterOrdersUser.CallBackButtonClick {

	private static final String TAG = ActivityAnswers.class.getSimpleName();

	@ViewById(R.id.list_view)
	ListView mListView;

	@ViewById(R.id.edt_message)
	EditText etAnswer;

	@ViewById(R.id.btn_send_message)
	ImageButton btnSend;

	@ViewById(R.id.vg_edit_bar)
	ViewGroup vgEditBar;

	/**
	 * Filled in by the annotation framework, then read again in onAfterViews, which falls back to
	 * -1 when the intent carries no id.
	 */
	@Extra("extra_question_id")
	int questionId;

	/**
	 * When present, this intent is started on back or left-button press before the screen
	 * finishes.
	 */
	Intent onbackIntent;

	/**
	 * Stays null until the first successful load calls setHeaderView, so the header click and
	 * startConversation rely on a load having finished.
	 */
	QuestionInfo mQuestionInfo;
	QuestionHeaderView headerView = null;

	private AnswerAdapter mAdapter;
	private List<ItemAnswer> mListAnswers;
	/**
	 * One-shot flag set by doReplyResult and cleared by the next list load, which then jumps to
	 * the last row.
	 */
	private boolean mScrollToLastOnLoad;
	private static final int MSG_SEND_BTN_ENABLE = 1;
	private static final int MSG_SEND_BTN_DISABLE = 2;
	/**
	 * The no-argument constructor binds this handler to the thread that builds the activity, so
	 * background code such as replyMessage can change the send button through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SEND_BTN_ENABLE) {
				btnSend.setEnabled(true);
			} else if (msg.what == MSG_SEND_BTN_DISABLE) {
				btnSend.setEnabled(false);
			}
		};
	};

	@AfterViews
	void init() {
		// The title string depends on whether the account role is 2; the same role test picks
		// which user gets the reply bar in onAfterViews.
		setActivityTitle(AppDelegate.getInstance().getAccountManager().getRole() == 2 ? R.string.tv_my_anwser
				: R.string.tv_lawyer_anwser);
		onbackIntent = getIntent().getParcelableExtra("extra_onback_intent");

		// 监听更新广播
		IntentFilter intentFilter = new IntentFilter("com.meldero.action.PUSH_ANSWER_UPDATE");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mUpdateBroadcastReceiver, intentFilter);
		onAfterViews(getIntent());

		IInputValidator validator = AppDelegate.getInstance().getValidator(getString(R.string.str_lawyer_answer));
		// The validator prepares the field here, and sendAnswer later asks the same named
		// validator to check the text before sending.
		validator.prepareEditText(etAnswer);
		etAnswer.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button is enabled only while the field holds at least one character, so
				// an emptied field disables it.
				btnSend.setEnabled(!TextUtils.isEmpty(s));
				super.onTextChanged(s, start, before, count);
			}
		});

		etAnswer.requestFocus();
		etAnswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listViewScrollToLast();
			}
		});

		// 触摸消失软键盘
		mListView.setOnTouchListener(new View.OnTouchListener() {
			// On finger-up the event is offered to each list child in turn. If any child consumes
			// it, the touch is taken; otherwise the soft keyboard is closed. Returning false lets
			// the list keep its normal scrolling.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					for (int i = 0; i < mListView.getCount(); i++) {
						View child = mListView.getChildAt(i);
						if (child != null) {
							boolean isclick = child.onTouchEvent(event);
							if (isclick) {
								return true;
							}
						}
						closeSoftInputMethod();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so an answer notification that is still showing is cleared
		// whenever this screen becomes visible.
		CGNotificationCenter.getInstance(ActivityAnswers.this).cancel(CGNotificationCenter.NOTIFICATION_ID_ANSWER);
	}

	private void listViewScrollToLast() {
		if (mListView != null) {
			// Posted with a 200 ms delay instead of run at once, so the selection is applied after
			// the click that triggered it has been handled. For a list of 5 rows, the selection
			// index becomes 4.
			mListView.postDelayed(new Runnable() {
				public void run() {
					mListView.setSelection(mListView.getCount() - 1);
				}
			}, 200);
		}
	}

	private void onAfterViews(Intent intent) {
		// Shared start-up path for both the first launch and onNewIntent. It clears the unread
		// badge, re-reads the question id, shows the reply bar only for role 2, and starts a fresh
		// load behind a progress indicator.
		sendBroadcast(new Intent("clearBadgeActionUnreadCount"));
		questionId = intent.getIntExtra("extra_question_id", -1);
		IAccountManager account = AppDelegate.getInstance().getAccountManager();
		BaseInfo info = account.getUserInfo();
		showBottomLayout(info.getRole() == 2);
		showProgress();
		loadData();
	}

	@Background
	void clearUnread(int qid, String sessionId) {
		try {
			AppDelegate.getInstance().getPushManager().clearUnread(qid, sessionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is called first so that later getIntent calls see the new question rather than
		// the one the activity was first launched with.
		setIntent(intent);
		onAfterViews(intent);
	}

	void setHeaderView(QuestionInfo info) {
		mQuestionInfo = info;
		// The header is created once and then only refreshed. The header count check keeps reloads
		// from adding a second header. This runs before the adapter is set in onDataLoaded,
		// because older Android versions accept headers only before an adapter is attached.
		if (headerView == null) {
			headerView = new QuestionHeaderView(this, false);
			headerView.setOnHeaderViewClickListener(this);
		}
		headerView.setText(info.getContent(), CGUtil.formatTime(this, info.getCreatedAt()));
		headerView.setQuestionUserInfo(info.getAvatar(), info.getName(), info.getUid());
		if (mListView.getHeaderViewsCount() < 1) {
			mListView.addHeaderView(headerView);
		}
	}

	@UiThread
	void updateQuestionUserInfoView(String url, String name, int uid) {
		// No-op until a load has created the header.
		if (headerView != null) {
			headerView.setQuestionUserInfo(url, name, uid);
		}
	}

	@Background
	void loadData() {
		IPushManager pushManager = AppDelegate.getInstance().getPushManager();
		try {
			QuesionRepliesWithInfoEntity mQuesionRepliesWithInfoEntity = pushManager.viewRepliesWithInfo(questionId, AppDelegate.getInstance()
					.getAccountManager().getSessionId());
			onDataLoaded(mQuesionRepliesWithInfoEntity);
		} catch (Exception e) {
			// Every failure hides the progress first. Code 50001 gets a dialog that deletes the
			// local question, broadcasts a question update and closes the screen. Any other error
			// goes to the shared handler, whose callback also finishes the activity.
			hideProgress();
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
				case 50001:
					showCustomDialoOneButtonAction(R.string.str_adopt_question_has_been_delete, R.string.btn_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppDelegate.getInstance().getQuestionHelper().delete(questionId);
							sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_UPDATE"));
							ActivityAnswers.this.finish();
							dialog.dismiss();
						}
					});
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
	void onDataLoaded(QuesionRepliesWithInfoEntity mQuesionRepliesWithInfoEntity) {
		hideProgress();
		// If either the replies or the question info is missing, only the progress is hidden and
		// the current list stays as it was.
		if (mQuesionRepliesWithInfoEntity.getReplies() != null && mQuesionRepliesWithInfoEntity.getInfo() != null) {

			int closed = mQuesionRepliesWithInfoEntity.getInfo().getClosed();
			List<ReplyItem> repliesList = mQuesionRepliesWithInfoEntity.getReplies();
			mListAnswers = new ArrayList<ItemAnswer>(repliesList.size());
			String[] userTypes = getResources().getStringArray(R.array.base_info_detaile_modify_lawyer_type);
			for (ReplyItem item : repliesList) {
				ItemAnswer.Answer answer = new ItemAnswer.Answer();
				answer.setQuestionId(questionId);
				answer.setIdAnswer(item.getId());
				answer.setAnswerContent(item.getContent());
				answer.setFromUserId(item.getUid());
				answer.setAnswerTime(CGUtil.formatTime(this, item.getCreatedAt()));
				// Every fetched answer starts with read status 0.
				answer.setReadStatus(0);
				answer.setAvatar(item.getAvatar());
				answer.setLawyerName(item.getLawyerName());
				answer.setLeanId(item.getLeanId());
				answer.setAdopted(item.getAdopted());
				int userType = item.getLawyerType();
				// Types above 2 are shifted down by two into the string array, and anything else
				// uses entry 0. For example, type 3 maps to index 1, while types 0, 1 and 2 all
				// map to index 0.
				answer.setLawyerType(userType > 2 ? userTypes[userType - 2] : userTypes[0]);
				answer.setClosed(item.getClosed());
				answer.setDegree(item.getDegree());
				mListAnswers.add(new ItemAnswer(answer));
			}

			// A closed question hides the reply bar even for users who would otherwise see it.
			if (closed == 1) {
				vgEditBar.setVisibility(View.GONE);
			}

			setHeaderView(mQuesionRepliesWithInfoEntity.getInfo());
			AnswersComparator comparator = new AnswersComparator();
			// Sorting happens after the header is set and before the adapter is built, so adopted
			// answers appear at the top on every load.
			Collections.sort(mListAnswers, comparator);
			onDataLoaded(mListAnswers);
		}
	}

	/**
	 * Only called from the UI-thread overload above, so it touches views safely. It clears the
	 * local unread state, broadcasts refreshes so other screens update, and builds a new adapter
	 * on each load.
	 */
	void onDataLoaded(List<ItemAnswer> lists) {
		IQuestionHelper helper = AppDelegate.getInstance().getQuestionHelper();
		helper.clearUnreadAnswerFlag(questionId);
		helper.setQuestionReaded(questionId);

		Intent broadcastIntent = new Intent("com.meldero.action.PUSH_QUESTION_UPDATE");
		broadcastIntent.putExtra("extra_broadcast_question_id", questionId);
		sendBroadcast(broadcastIntent);
		sendBroadcast(new Intent("com.meldero.action.PUSH_ANSWER_REFRESH"));
		sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_REFRESH"));
		mAdapter = new AnswerAdapter(ActivityAnswers.this, lists, this);
		mListView.setAdapter(mAdapter);
		// The flag is consumed here, so only the load that follows a successful reply jumps to the
		// bottom.
		if (mScrollToLastOnLoad) {
			mScrollToLastOnLoad = false;
			mListView.setSelection(mListView.getCount() - 1);
		}
	}

	@Override
	public void onCallBackClick(View v, ViewGroup parent, int position, int id) {
		// The list hands back a header wrapper because a header view has been added, so the answer
		// adapter is unwrapped from it.
		HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) mListView.getAdapter();
		AnswerAdapter adapter = (AnswerAdapter) listAdapter.getWrappedAdapter();
		if (adapter != null) {
			ItemAnswer item = adapter.getItem(position);
			switch (id) {
			case R.id.iv_info_avatar:
			case R.id.tv_info_name:
			case R.id.textView_item_to_lawyer_info:
				// Profile taps are ignored for role 2 and for a missing item. For other users, the
				// answerer is cached as a stranger before the detail screen opens.
				if (AppDelegate.getInstance().getAccountManager().getRole() == 2 || item == null)
					return;

				cacheStrangerInfo(item.getAnswer().getLeanId(), item.getAnswer().getFromUserId(), item.getAnswer().getLawyerName(), item.getAnswer()
						.getAvatar());
				Bundle bundle = new Bundle();
				bundle.putInt("extra_relation_uid", item.getAnswer().getFromUserId());
				bundle.putBoolean("extra_is_view_personnal_info", false);
				AppDelegate.getInstance()
						.goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
				break;
			case R.id.textView_item_adopt:
				showScoreDialogNew(item);
				break;
			default:
				break;
			}
		}
	}

	@Background
	void doAdopt(ItemAnswer item, int star) {
		IPushManager manager = AppDelegate.getInstance().getPushManager();
		try {
			manager.adoptReply(questionId, item.getAnswer().getIdAnswer(), star, AppDelegate.getInstance().getAccountManager().getSessionId());
			onDoAdopt(item);
		} catch (Exception e) {
			// Codes 40011 and 40012 show a dialog that reloads the answers when confirmed. Code
			// 40400 shows a dialog that closes the screen. Code 50001 shows a closable message.
			// Anything else goes to the shared exception handler.
			hideProgress();
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
				case 40011:
				case 40012:
					showCustomDialoOneButtonAction(R.string.str_adopt_answer_has_been_adopt_other, R.string.btn_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadData();
							dialog.dismiss();
						}
					});
					return;
				case 40400:
					showCustomDialoOneButtonAction(R.string.str_adopt_question_has_been_delete, R.string.btn_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					});
					return;
				case 50001:
					showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
					return;
				default:
					break;
				}
			}
			onHandleException(e);
		}
	}

	@UiThread
	void onDoAdopt(ItemAnswer item) {
		hideProgress();
		// Broadcasts the adopted question's id so other screens can refresh that row, then updates
		// this list in place without refetching.
		Intent intent = new Intent("com.meldero.law.action_ACTIVITY_QUESTION_UPDATE_SINGLE_ROW_AFTER_ADOPT");
		intent.putExtra("question_id_adopt_by_user", item.getAnswer().getQuestionId());
		sendBroadcast(intent);
		updateListItemAdopt(mListView, item.getAnswer().getIdAnswer());
	}

	private void updateListItemAdopt(ListView listView, long id) {
		if (listView != null) {
			// Every answer is marked closed, since the question is settled once one answer is
			// adopted. Only the answer whose id matches gets adopted = 1 and is rewrapped in a new
			// ItemAnswer.
			for (int i = 0; i < mListAnswers.size(); i++) {
				ItemAnswer.Answer answer = mListAnswers.get(i).getAnswer();
				answer.setClosed(1);
				if (answer.getIdAnswer() == id) {
					answer.setAdopted(1);
					mListAnswers.set(i, new ItemAnswer(answer));
				}
			}
			// The list is sorted again so the newly adopted answer moves to the top before the
			// adapter is told the data changed.
			AnswersComparator comparator = new AnswersComparator();
			Collections.sort(mListAnswers, comparator);
			mAdapter.notifyDataSetChanged();
		}
	}

	private BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.meldero.action.PUSH_ANSWER_UPDATE")) {
				loadData();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The unread state for this question is cleared in the background before teardown. Pending
		// handler messages are then dropped so none reach the button after destroy.
		clearUnread(questionId, AppDelegate.getInstance().getAccountManager().getSessionId());
		unregisterReceiver(mUpdateBroadcastReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Click(R.id.btn_send_message)
	void sendAnswer() {
		IInputValidator validator = AppDelegate.getInstance().getValidator(getString(R.string.str_lawyer_answer));

		String answer = etAnswer.getText().toString();
		// Invalid input shows an error and re-enables the button. Valid input is still refused
		// with a toast when the user info reports check state 1.
		if (validator.validateInput(answer)) {
			BaseInfo baseInfo = AppDelegate.getInstance().getAccountManager().getUserInfo();
			LawyerInfo lawyerInfo = (LawyerInfo) baseInfo;
			int checked = lawyerInfo.getCheckState();
			if (checked == 1) {
				showToast(R.string.str_lawyer_is_attestation_ing);
			} else {
				try {
					// Throws NoNetrworkException when offline, which skips the progress and the
					// send. The catch re-enables the button and shows a dialog that closes the
					// screen.
					CGUtil.checkNetworkAvailable(this);

					showProgress();
					// The button is disabled before the background send starts and re-enabled by
					// doReplyResult on success or by the catch in replyMessage on failure.
					handler.sendEmptyMessage(MSG_SEND_BTN_DISABLE);
					replyMessage(answer);
				} catch (NoNetrworkException e) {
					handler.sendEmptyMessage(MSG_SEND_BTN_ENABLE);
					showCustomDialoOneButtonAction(e.getMessage(), getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
				}
			}

		} else {
			showErrorDialogAndEnableBtn(getString(R.string.str_input_answers));
		}
	}

	@Background
	void replyMessage(String answer) {

		IPushManager pushManager = AppDelegate.getInstance().getPushManager();
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		try {
			pushManager.replyBroadcastMessage(questionId, answer, accountManager.getSessionId());
			doReplyResult();
		} catch (Exception e) {
			// Every failure hides the progress and re-enables the send button before the error
			// codes are checked, so the user can try again. Code 40012 reloads on confirm, code
			// 40400 closes the screen, and codes -1, 40201 and 50001 show closable messages.
			hideProgress();
			handler.sendEmptyMessage(MSG_SEND_BTN_ENABLE);
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
				case -1:
					showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
					return;
				case 40012:
					showCustomDialoOneButtonAction(R.string.str_adopt_answer_has_been_adopt_other, R.string.btn_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadData();
							dialog.dismiss();
						}
					});
					return;
				case 40201:
					showCustomDialoOneButtonClose(getString(R.string.str_error_sensitive_words_answer));
					return;
				case 40400:
					showCustomDialoOneButtonAction(R.string.str_question_has_deleted_by_user, R.string.btn_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					return;
				case 50001:
					showCustomDialoOneButtonClose(getString(R.string.str_adopt_field_by_service_db_error));
					return;
				default:
					break;
				}
			}
			onHandleException(e);
		}
	}

	private void showErrorDialogAndEnableBtn(String msg) {
		showErrorDialog(msg);
		// Goes through the handler like the other paths so the button state is always changed on
		// the main thread.
		handler.sendEmptyMessage(MSG_SEND_BTN_ENABLE);
	}

	@UiThread
	void doReplyResult() {
		hideProgress();
		handler.sendEmptyMessage(MSG_SEND_BTN_ENABLE);
		// Clearing the field also disables the send button through the text watcher.
		etAnswer.getText().clear();
		// loadData runs in the background, so the scroll to the last row happens once the reloaded
		// list is set.
		mScrollToLastOnLoad = true;
		loadData();
	}

	void showBottomLayout(boolean isLawyer) {
		vgEditBar.setVisibility(isLawyer ? View.VISIBLE : View.GONE);
	}

	@UiThread
	void startConversation(String leanCloudId, String name, int uid) {
		hideProgress();
		LogUtils.d(TAG, "leanCloudId:" + leanCloudId + ",name:" + name);
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", leanCloudId);
		intent.putExtra("talker_name", name);
		intent.putExtra("talker_uid", uid);
		intent.putExtra("extra_float_question", mQuestionInfo.getContent());
		startActivity(intent);
	}

	@Override
	protected void onLeftButtonClick() {
		startNextIntentIfExists();
	}

	@Override
	public void onBackPressed() {
		startNextIntentIfExists();
	}

	private void startNextIntentIfExists() {
		// Both back paths go through here: the stored intent is started only if present, and the
		// screen always finishes.
		if (onbackIntent != null)
			startActivity(onbackIntent);
		finish();
	}

	@Override
	public void onHeaderViewClick() {
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		// Users whose role is not 1 can open the asker's detail screen; the asker is cached as a
		// stranger first.
		if (accountManager.getRole() != 1) {
			cacheStrangerInfo(mQuestionInfo.getLeanId(), mQuestionInfo.getUid(), mQuestionInfo.getName(), mQuestionInfo.getAvatar());

			Bundle bundle = new Bundle();
			bundle.putInt("extra_relation_uid", mQuestionInfo.getUid());
			bundle.putString("extra_leancloud_id", mQuestionInfo.getLeanId());
			bundle.putInt("extra_relation_role", 1);
			bundle.putBoolean("extra_is_view_personnal_info", false);
			bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL");
			itt.putExtras(bundle);
			startActivity(itt);
		}
	}

	void cacheStrangerInfo(String leanId, int uid, String name, String photoUrl) {
		// Caches only when no record exists yet for this id, so repeated taps do not overwrite an
		// existing entry, and new entries are marked as having no relation.
		if (!getAppDelegate().getRelationshipHelper().hasCachedLeanCloudId(leanId)) {
			IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
			relationship.setObjectId(leanId);
			relationship.setObjectUid(uid);
			relationship.setObjectName(name);
			relationship.setObjectPhotoUrl(photoUrl);
			relationship.setHasRelation(false);
			getAppDelegate().getRelationshipHelper().cacheStrangerInfo(relationship);
		}
	}

	// Adopted answers sort first
	class AnswersComparator implements Comparator<ItemAnswer> {
		/**
		 * Sorts by adopted flag in descending order, so a larger flag comes first. For example,
		 * left = 1 and right = 0 returns -1, putting left first. Equal flags return 0, and because
		 * the sort is stable, the server order is kept among answers with the same flag.
		 */
		@Override
		public int compare(ItemAnswer left, ItemAnswer right) {
			int adoptLeft = left.getAnswer().getAdopted();
			int adoptRight = right.getAnswer().getAdopted();
			return adoptLeft < adoptRight ? 1 : (adoptLeft > adoptRight ? -1 : 0);
		}

	}

	private void showScoreDialogNew(final ItemAnswer item) {
		final CGCustomeDialogScore mDialogScore = new CGCustomeDialogScore(this);
		mDialogScore.setStrNote(R.string.str_adopt_defult_note);
		mDialogScore.setNegativeBtnText(R.string.btn_cancel);
		mDialogScore.setCancelable(true);
		mDialogScore.setOnNegativeButtonClickListener(null);
		mDialogScore.setOnPositiveButtonClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With zero stars, a toast is shown and the dialog stays open. With one or more
				// stars, the dialog closes, progress shows and the background adopt starts with
				// that count.
				int starCount = mDialogScore.getStarCount();
				if (starCount == 0)
					showToast(R.string.str_adopt_no_star);
				else {
					mDialogScore.dismiss();
					showProgress();
					doAdopt(item, starCount);
				}
			}
		});
		mDialogScore.setCGCustomeInputDialog();
		mDialogScore.show();
	}
}
