/*
 * Shows one question with its replies and lets the asker adopt one reply with a star rating.
 * loadData fetches the question and replies on a background thread and hands them to onDataLoaded
 * on the UI thread. That method turns each reply into an ItemAnswer, fills the reused header view,
 * sorts adopted replies first and binds a fresh adapter. Adopting goes from the row callback
 * through the score dialog to doAdopt, then onDoAdopt, which updates the rows in memory instead of
 * reloading. Server error codes map to dialogs that finish the screen, reload, or fall back to
 * onHandleException.
 */
package com.meldero.law.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomeDialogScore;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.QuesionRepliesWithInfoEntity;
import com.meldero.law.http.QuestionInfo;
import com.meldero.law.http.ReplyItem;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.im.ui.QuestionHeaderView;
import com.meldero.law.orders.AdapterOrdersUser;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unused")
@EActivity(R.layout.activity_question_list_detail)
public class ActivityQuestionListDetail extends ActivityBase implements QuestionHeaderView.OnHeaderViewClickListener, AdapterOrdersUser.CallBackButtonClick
{
	private final static String TAG = ActivityQuestionListDetail.class
			.getSimpleName();

	@Extra(value = "extra_question_id")
	int questionId;
	@ViewById(R.id.list_view)
	ListView mListView;
	private QuestionListDetailAdapter mAdapter;
	private List<ItemAnswer> mListAnswers;
	QuestionHeaderView headerView = null;

	@AfterViews
	void init()
	{
		setActivityTitle(R.string.str_question_list_detail_title);
		onAfterViews(getIntent());
		// On finger lift, each list row gets the event, and the first row that consumes it ends
		// handling. Indexes past the visible rows give null children and are skipped. Returning
		// false otherwise lets the list still scroll and handle clicks.
		mListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					for (int i = 0; i < mListView.getCount(); i++)
					{
						View child = mListView.getChildAt(i);
						if (child != null)
						{
							if (child.onTouchEvent(event))
								return true;
						}
						// Runs for each row that did not consume the event, so the keyboard is
						// closed whenever a lift goes unhandled.
						closeSoftInputMethod();
					}
					break;
				}
				return false;
			}
		});
	}

	QuestionInfo mQuestionInfo;

	/**
	 * The unread badge is cleared as soon as the screen opens, before the replies arrive.
	 */
	private void onAfterViews(Intent intent)
	{
		sendBroadcast(new Intent("clearBadgeActionUnreadCount"));
		showProgress();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent before the screen reloads.
		setIntent(intent);
		onAfterViews(intent);
	}

	/**
	 * Called on every load. The header is created once and added to the list only once, so a
	 * reload updates the same view instead of stacking headers. It also stores the info that
	 * onHeaderViewClick reads.
	 */
	void setHeaderView(QuestionInfo info)
	{
		mQuestionInfo = info;
		if (headerView == null)
		{
			headerView = new QuestionHeaderView(ActivityQuestionListDetail.this, true);
			headerView.setOnHeaderViewClickListener(ActivityQuestionListDetail.this);
		}
		headerView.setText(info.getContent(), CGUtil.formatTime(ActivityQuestionListDetail.this, info.getCreatedAt()));
		headerView.setQuestionUserInfo(info.getAvatar(), info.getName(), info.getUid());
		if (mListView.getHeaderViewsCount() < 1)
		{
			mListView.addHeaderView(headerView);
		}
	}

	@UiThread
	void updateQuestionUserInfoView(String url, String name, int uid)
	{
		if (headerView != null)
		{
			headerView.setQuestionUserInfo(url, name, uid);
		}
	}

	@Background
	void loadData()
	{
		IPushManager pushManager = AppDelegate.getInstance().getPushManager();
		try
		{
			QuesionRepliesWithInfoEntity mQuesionRepliesWithInfoEntity = pushManager.viewQuestionListDetails(questionId);
			onDataLoaded(mQuesionRepliesWithInfoEntity);
		}
		catch (Exception e)
		{
			hideProgress();
			if (e instanceof CommonException)
			{
				CommonException mCommonException = (CommonException) e;
				switch (mCommonException.getCode())
				{
				// On confirm, the question is removed from local storage and the change is
				// broadcast before the screen closes. This keeps list screens from showing it
				// again.
				case 50001:// 问题被删除
					showCustomDialoOneButtonAction(R.string.str_adopt_question_has_been_delete,
							R.string.btn_sure, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									AppDelegate.getInstance().getQuestionHelper().delete(questionId);
									sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_UPDATE"));
									finish();
									dialog.dismiss();
								}
							});
					return;
				}
			}
			// For any other error, the screen closes once the shared handler calls back.
			onHandleException(e, new IHttpExceptionCallback()
			{
				@Override
				public void onHttpExceptionCallback()
				{
					ActivityQuestionListDetail.this.finish();
				}
			});
		}
	}

	@UiThread
	void onDataLoaded(QuesionRepliesWithInfoEntity mQuesionRepliesEntity)
	{
		hideProgress();
		// The progress is already hidden here, so a response without replies or info leaves the
		// list as it was.
		if (mQuesionRepliesEntity.getReplies() == null || mQuesionRepliesEntity.getInfo() == null)
			return;
		mQuesionRepliesEntity.getInfo().getClosed();
		List<ReplyItem> repliesList = mQuesionRepliesEntity.getReplies();
		mListAnswers = new ArrayList<ItemAnswer>(repliesList.size());
		String[] userTypes = getResources().getStringArray(R.array.base_info_detaile_modify_lawyer_type);
		for (ReplyItem item : repliesList)
		{
			ItemAnswer.Answer answer = new ItemAnswer.Answer();
			answer.setQuestionId(questionId);
			answer.setIdAnswer(item.getId());
			answer.setAnswerContent(item.getContent());
			answer.setFromUserId(item.getUid());
			answer.setAnswerTime(CGUtil.formatTime(this, item.getCreatedAt()));
			answer.setReadStatus(0);
			answer.setAvatar(item.getAvatar());
			answer.setLawyerName(item.getLawyerName());
			answer.setLeanId(item.getLeanId());
			answer.setAdopted(item.getAdopted());
			int userType = item.getLawyerType();
			// Types above 2 are shifted down by two, so type 3 uses entry 1 and type 4 uses entry
			// 2. Types 0, 1 and 2 all use entry 0.
			answer.setLawyerType(userType > 2 ? userTypes[userType - 2] : userTypes[0]);
			answer.setClosed(item.getClosed());
			answer.setDegree(item.getDegree());
			mListAnswers.add(new ItemAnswer(answer));
		}
		setHeaderView(mQuesionRepliesEntity.getInfo());
		AnswersComparator comparator = new AnswersComparator();
		// Collections.sort is stable, so adopted replies move to the top while the rest keep the
		// order the server sent.
		Collections.sort(mListAnswers, comparator);
		onDataLoaded(mListAnswers);
	}

	/**
	 * Runs only after a successful load. It marks the question read and tells other screens to
	 * refresh. A new adapter is built each time, so the adapter's list is the latest mListAnswers.
	 */
	void onDataLoaded(List<ItemAnswer> lists)
	{
		IQuestionHelper helper = AppDelegate.getInstance().getQuestionHelper();
		helper.clearUnreadAnswerFlag(questionId);
		helper.setQuestionReaded(questionId);
		Intent broadcastIntent = new Intent("com.meldero.action.PUSH_QUESTION_UPDATE");
		broadcastIntent.putExtra("extra_broadcast_question_id", questionId);
		sendBroadcast(broadcastIntent);
		sendBroadcast(new Intent("com.meldero.action.PUSH_ANSWER_REFRESH"));
		sendBroadcast(new Intent("com.meldero.action.PUSH_QUESTION_REFRESH"));
		mAdapter = new QuestionListDetailAdapter(this, lists, this);
		mListView.setAdapter(mAdapter);
	}

	@SuppressWarnings("unused")
	@Override
	public void onCallBackClick(View v, ViewGroup parent, int position, int id)
	{
		// The list holds a header view, so getAdapter returns a HeaderViewListAdapter wrapper and
		// the real adapter must be unwrapped.
		HeaderViewListAdapter mListViewClickAdapter = (HeaderViewListAdapter) mListView.getAdapter();
		QuestionListDetailAdapter mAdapter = (QuestionListDetailAdapter) mListViewClickAdapter.getWrappedAdapter();
		if (mAdapter != null)
		{
			ItemAnswer item = mAdapter.getItem(position);
			AppDelegate mAppDelegate = AppDelegate.getInstance();
			switch (id)
			{
			case R.id.iv_info_avatar:
			case R.id.tv_info_name:
			case R.id.textView_item_to_lawyer_info:
				// Users with role 2 cannot open the replier's profile. The replier's identity is
				// cached first so the profile screen can show it without an existing relationship.
				if (AppDelegate.getInstance().getAccountManager().getRole() == 2)
					return;

				if (item != null)
				{
					cacheStrangerInfo(item.getAnswer().getLeanId(), item.getAnswer().getFromUserId(), item.getAnswer()
							.getLawyerName(), item.getAnswer().getAvatar());

					Bundle bundle = new Bundle();
					bundle.putInt("extra_relation_uid", item.getAnswer().getFromUserId());
					bundle.putBoolean("extra_is_view_personnal_info", false);
					mAppDelegate.goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
				}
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
	void doAdopt(ItemAnswer item, int star)
	{
		IPushManager manager = AppDelegate.getInstance().getPushManager();
		try
		{
			manager.adoptReply(questionId, item.getAnswer().getIdAnswer(), star, AppDelegate.getInstance()
					.getAccountManager().getSessionId());
			onDoAdopt(item);
		}
		catch (Exception e)
		{
			hideProgress();
			if (e instanceof CommonException)
			{
				CommonException mCommonException = (CommonException) e;
				switch (mCommonException.getCode())
				{
				case 40400:// 问题已被删除
					showCustomDialoOneButtonAction(R.string.str_adopt_question_has_been_delete,
							R.string.btn_sure, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									finish();
									dialog.dismiss();
								}
							});
					return;
				// Here 50001 shows a server-upgrade message, while in loadData the same code means
				// the question was deleted.
				case 50001:
					showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
					return;
				// If another reply was already adopted, confirming reloads the question to show
				// the current state.
				case 40011:// 你已经采纳了别的回答
				case 40012:
					showCustomDialoOneButtonAction(R.string.str_adopt_answer_has_been_adopt_other,
							R.string.btn_sure, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									loadData();
									dialog.dismiss();
								}
							});
					return;
				}

			}
			onHandleException(e);
		}
	}

	/**
	 * Other screens get the question id so they can update that single row. The list is then
	 * patched locally instead of being fetched again.
	 */
	@UiThread
	void onDoAdopt(ItemAnswer item)
	{
		hideProgress();
		Intent intent = new Intent("com.meldero.law.action_ACTIVITY_QUESTION_UPDATE_SINGLE_ROW_AFTER_ADOPT");
		intent.putExtra("question_id_adopt_by_user", item.getAnswer().getQuestionId());
		sendBroadcast(intent);
		updateListItemAdopt(mListView, item.getAnswer().getIdAnswer());
	}

	@Override
	public void onHeaderViewClick()
	{
		// Role 1 users cannot open the asker's profile. mQuestionInfo is set when the header is
		// built, so it is present whenever the header can be clicked.
		if (AppDelegate.getInstance().getAccountManager().getRole() == 1)
			return;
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

	/**
	 * A stranger record is written only when the lean id is not cached yet, so repeated clicks do
	 * not overwrite an existing entry.
	 */
	void cacheStrangerInfo(String leanId, int uid, String name, String photoUrl)
	{
		if (!getAppDelegate().getRelationshipHelper().hasCachedLeanCloudId(leanId))
		{
			IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
			relationship.setObjectId(leanId);
			relationship.setObjectUid(uid);
			relationship.setObjectName(name);
			relationship.setObjectPhotoUrl(photoUrl);
			relationship.setHasRelation(false);
			getAppDelegate().getRelationshipHelper().cacheStrangerInfo(relationship);
		}
	}


	// 更新ListView自己采纳的item
	private void updateListItemAdopt(ListView listView, long id)
	{
		if (listView != null)
		{
			for (int i = 0; i < mListAnswers.size(); i++)
			{
				ItemAnswer.Answer answer = mListAnswers.get(i).getAnswer();
				answer.setClosed(1);
				if (answer.getIdAnswer() == id)
				{
					answer.setAdopted(1);
					mListAnswers.set(i, new ItemAnswer(answer));
				}
			}
			AnswersComparator comparator = new AnswersComparator();
			Collections.sort(mListAnswers, comparator);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 弹出采纳对话框 */
	private void showScoreDialogNew(final ItemAnswer item)
	{
		final CGCustomeDialogScore mDialogScore = new CGCustomeDialogScore(this);
		mDialogScore.setStrNote(R.string.str_adopt_defult_note);
		mDialogScore.setNegativeBtnText(R.string.btn_cancel);
		mDialogScore.setCancelable(true);
		View.OnClickListener onClickListenerCancel = null;
		mDialogScore.setOnNegativeButtonClickListener(onClickListenerCancel);
		View.OnClickListener onClickListenerOK = new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				int starCount = mDialogScore.getStarCount();
				if (starCount == 0)
				{
					showToast(R.string.str_adopt_no_star);
				}
				else
				{
					mDialogScore.dismiss();
					showProgress();
					doAdopt(item, starCount);
				}
			}
		};
		mDialogScore.setOnPositiveButtonClickListener(onClickListenerOK);
		mDialogScore.setCGCustomeInputDialog();
		mDialogScore.show();
	}

	/**
	 * Orders by adopted flag, descending. For left adopted 1 and right 0 the result is -1, so the
	 * adopted answer comes first. Equal flags return 0, which keeps their relative order under a
	 * stable sort.
	 */
	class AnswersComparator implements Comparator<ItemAnswer>
	{
		@Override
		public int compare(ItemAnswer itemAnswerLeft, ItemAnswer itemAnswerRight)
		{

			int adoptLeft = itemAnswerLeft.getAnswer().getAdopted();
			int adoptRight = itemAnswerRight.getAnswer().getAdopted();

			return adoptLeft < adoptRight ? 1 : (adoptLeft > adoptRight ? -1 : 0);
		}
	}
}
