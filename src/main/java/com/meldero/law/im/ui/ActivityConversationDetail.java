/*
 * Shows one chat conversation, sends new messages through the IM proxy and receives incoming ones.
 * onCreate registers the activity with the proxy and a broadcast receiver. afterViews wires the
 * input widgets once, then onAfterViews reads the talker from the current intent; onNewIntent
 * calls onAfterViews again. onAfterViews starts checkOrders and loadData in the background: stored
 * messages become adapter items, and the consult order decides whether the edit bar and the
 * complete-service bar show. talkerClientId, set in onAfterViews, is the key for loading, sending
 * and filtering received messages. onDestroy removes the proxy, dispatcher and broadcast
 * registrations and registers AppDelegate as the message receiver again.
 */
package com.meldero.law.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.enterprise.FragmentLawyerServicesV5_;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.EmptyFileException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.bean.ConsultOrder;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.impl.BaseTextWatcher;
import com.meldero.law.im.interfaces.impl.CGAudioRecorderImpl;
import com.meldero.law.im.interfaces.impl.CGMediaPlayerManager;
import com.meldero.law.im.interfaces.impl.IMMessageEvent;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.AbsItemMessage;
import com.meldero.law.im.ui.adapter.AddRelationMessage;
import com.meldero.law.im.ui.adapter.AudioMessage;
import com.meldero.law.im.ui.adapter.ConversationDetailAdapterV4;
import com.meldero.law.im.ui.adapter.GoToEvaluationMessage;
import com.meldero.law.im.ui.adapter.ImageMessage;
import com.meldero.law.im.ui.adapter.ItemAddRelationMessage;
import com.meldero.law.im.ui.adapter.ItemAudioMessage;
import com.meldero.law.im.ui.adapter.ItemGoToEvaluationMessage;
import com.meldero.law.im.ui.adapter.ItemImageMessage;
import com.meldero.law.im.ui.adapter.ItemServiceMessage;
import com.meldero.law.im.ui.adapter.ItemTextMessage;
import com.meldero.law.im.ui.adapter.ServiceMessage;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.im.ui.adapter.TypedFileMessage;
import com.meldero.law.im.ui.adapter.TypedMessageV3;
import com.meldero.law.im.ui.event.AddRelationEvent;
import com.meldero.law.im.ui.event.IMMessageEventDispatcher;
import com.meldero.law.im.ui.event.IMMessageEventObserver;
import com.meldero.law.im.ui.event.ResendMessageEvent;
import com.meldero.law.orders.IOrderManager;
import com.meldero.law.services.ConsultationHelper;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the proxy, widget and dispatcher callbacks so it can register itself directly; the
 * proxy, dispatcher and broadcast registrations made in onCreate and afterViews are undone in
 * onDestroy.
 */
@EActivity(R.layout.activity_conversation_detail)
public class ActivityConversationDetail extends ActivityBase implements
		IMProxy.IMessageSendStatusCallback, IMProxy.IMessageReceiver, IMProxy.TalkingObserver,
		CGToggleButton.OnToggleListener, EmojiGridView.OnEmojiPickedCallback,
		FileMessageGridView.OnSelectFileCallback, View.OnLayoutChangeListener,
		ConversationDetailAdapterV4.OnMessageAddedCallback, IMMessageEventObserver {

	public static final String TAG = ActivityConversationDetail.class
			.getSimpleName();

	/**
	 * Boolean extra read on every onAfterViews; when true, loadData adds the default text message
	 * to the conversation.
	 */
	public static final String EXTRA_CUSTOM_SERVICE_LAWYER = "extra_custom_service_lawyer";
	/**
	 * Int extra; when it is absent, onAfterViews gets -10001 and looks the uid up by client id.
	 */
	public static final String EXTRA_TALKER_UID = "talker_uid";
	/**
	 * Parcelable Intent that startNextIntentIfExists may launch when the screen is left.
	 */
	public static final String EXTRA_NEXT_INTENT = "extra_next_intent";
	/**
	 * Required extra: onAfterViews throws if it is missing.
	 */
	public static final String EXTRA_TALKER_CLIENT_ID = "talker_id";
	public static final String EXTRA_TALKER_NAME = "talker_name";
	/**
	 * Injected into fastQuestion and sent once as a text message after the first load.
	 */
	public static final String EXTRA_FAST_QUESTION = "extra_fast_question";
	/**
	 * Text shown in tvFloatQuestion only while chatting with the talker of the first intent.
	 */
	public static final String EXTRA_FLOAT_QUESTION = "extra_float_question";

	@ViewById(R.id.list_message)
	CGEditModeChangeableListView mListView;

	@ViewById(R.id.edt_message)
	CGAutoFormatEditText edtMessage;

	@ViewById(R.id.btn_send_message)
	ImageButton btnSendText;

	@ViewById(R.id.btn_add_attachment)
	CGSendAttachmentButton btnAddAttachment;

	@ViewById(R.id.btn_send_voice)
	CGSendRecordButton btnSendVoice;

	@ViewById(R.id.btn_send_emoji)
	CGSendEmojiButton btnSendEmoji;

	@ViewById(R.id.gv_emojis)
	EmojiGridView gvEmojis;

	@ViewById(R.id.gv_file_message)
	FileMessageGridView gvFileMessage;

	@ViewById(R.id.recording_view)
	CGRecordingView recordingView;
	/**
	 * -10001 marks an unknown uid: it is the default for a missing EXTRA_TALKER_UID, it is
	 * replaced by the relationship lookup in onAfterViews, and the float ball's click handler
	 * checks for it again.
	 */
	int talkerClientUid = -10001;

	boolean isCustomServiceLawyer = false;

	@ViewById(R.id.vg_edit_bar)
	LinearLayout vgEditBar;

	@ViewById(R.id.ll_complete_service)
	LinearLayout llCompleteService;

	@ViewById(R.id.tv_float_question)
	MarqueeTextView tvFloatQuestion;

	/**
	 * Set to null after it is sent in onDataLoaded, so a later reload from onNewIntent does not
	 * send it again.
	 */
	@Extra(EXTRA_FAST_QUESTION)
	String fastQuestion;

	/**
	 * Null until onDataLoaded runs on the UI thread; the two received-message callbacks check for
	 * null, and each new load replaces the adapter.
	 */
	private ConversationDetailAdapterV4 mAdapter;

	Intent nextIntent;

	String talkerClientId;
	String talkerName;
	/**
	 * Read only in afterViews, so it keeps the talker of the intent that created the activity even
	 * after onNewIntent changes talkerClientId.
	 */
	String firstTalkerClientId;
	String floatQuestion;

	private FloatDragBall mFloatDragBall;

	private CGMicrophonePopupWindow mRecordingPopupWindow;

	/**
	 * Both ids are filled by checkOrders according to role; completeService reuses them, so it
	 * relies on checkOrders having run first.
	 */
	String lawyerLeanId;
	String userLeanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Send-status changes for outgoing messages arrive through onMessageSendStatusChanged.
		IMProxyImplV3.getProxy().registerSendMessageCallback(this);

		// The app-wide receiver is taken off while this screen exists; onDestroy registers it
		// again.
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(AppDelegate.getInstance());
		// With no receiver left, this activity registers as the only one; otherwise it uses the
		// overload taking 1 and joins the receivers already present, which the
		// hasOnlyOneMessageReceiver checks later tell apart.
		if (IMProxyImplV3.getProxy().hasNoneMessageReciever()) {
			IMProxyImplV3.getProxy().registerMessageReceiver(this);
		} else {
			IMProxyImplV3.getProxy().registerMessageReceiver(1, this);
		}

		// relationChangedReceiver handles all three actions: consultation end runs
		// onCompleteService(true), and the other two refresh the adapter's observer-chatting
		// state.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_user_info_updated");
		filter.addAction("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH");
		filter.addAction("com.meldero.law.action.CONSULTATION_END");
		registerReceiver(relationChangedReceiver, filter);

		// Only the lawyer role gets the floating ball; mFloatDragBall stays null otherwise, so
		// every later use checks for null.
		if (isLawyerRole()) {
			createDragView();
		}

		if (mRecordingPopupWindow == null) {
			mRecordingPopupWindow = new CGMicrophonePopupWindow(getActivity());
		}
	}

	@Background
	void checkOrders() {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		// For a lawyer chatting with client X, lawyerLeanId is the account's own id and userLeanId
		// is X; for a user chatting with lawyer Y the two are swapped.
		if (isLawyerRole()) {
			lawyerLeanId = AppDelegate.getInstance().getSharedPreference()
					.getLeanCloudId();
			userLeanId = talkerClientId;
		} else {
			userLeanId = AppDelegate.getInstance().getSharedPreference()
					.getLeanCloudId();
			lawyerLeanId = talkerClientId;
		}
		try {
			ConsultOrder mConsultOrder = manager.queryConsultOrders(
					lawyerLeanId, userLeanId);
			onCheckOrders(mConsultOrder.isStated());
		} catch (Exception e) {
			handleException(e);
		}
	}

	@UiThread
	void handleException(Exception e) {
		if (e instanceof CommonException) {
			CommonException mCommonException = (CommonException) e;
			int code = mCommonException.getCode();
			switch (code) {
			// Code 40013 is not treated as a failure: the edit bar stays usable, a lawyer's
			// complete-service bar is hidden, and the return skips the generic handler below.
			case 40013:
				if (isLawyerRole()) {
					setVisibility(llCompleteService, false);
				}
				setVisibility(vgEditBar, true);

				scrollListView(false);

				return;
			}
		}

		// Any other exception goes to the shared handler, whose callback finishes the activity.
		onHandleException(e, new IHttpExceptionCallback() {
			@Override
			public void onHttpExceptionCallback() {
				finish();
			}
		});
	}

	@UiThread
	void onCheckOrders(boolean hasOrders) {
		if (isLawyerRole()) {
			setVisibility(llCompleteService, hasOrders);
		} else {
			setVisibility(llCompleteService, false);
		}
		setVisibility(vgEditBar, hasOrders);
		if (mFloatDragBall != null && !hasOrders) {
			mFloatDragBall.hide();
		}

		// Bar visibility changes the list height, so the jump to the last row is deferred by
		// scrollListView's 100 ms delay.
		scrollListView(false);
	}

	private void createDragView() {
		// Uses the application context; the ball is shown and hidden from onWindowFocusChanged and
		// destroyed in onDestroy.
		mFloatDragBall = new FloatDragBall(getApplicationContext());

		mFloatDragBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle fragmentArgs = new Bundle();
				// Role 1 needs a known talker uid: with -10001 a toast is shown and nothing opens.
				// Other roles pass the talker client id instead.
				if (getSharedPreference().getRole() == 1) {
					if (talkerClientUid == -10001) {
						showToast(R.string.toast_view_stranger_service, Toast.LENGTH_LONG);
						return;
					}

					fragmentArgs.putInt("extra_uid",
							talkerClientUid);
					fragmentArgs.putString("extra_quickly_service_lawyer_name", talkerName);
				} else {
					fragmentArgs.putString("extra_talker_client_id",
							getTalkingWithWho());
				}

				// Sending services is enabled on both paths.
				fragmentArgs.putBoolean(
						"extra_send_service_enable", true);
				
				getAppDelegate()
                    .viewActivity(getActivity(),
                            FragmentLawyerServicesV5_.class,
                            getString(R.string.setting_my_service),
                            fragmentArgs);
			}
		});
		// create() runs after the click listener is set, so the ball is interactive as soon as it
		// exists.
		mFloatDragBall.create();
	}

	/**
	 * Runs once after view injection and wires every listener. onNewIntent calls only
	 * onAfterViews, so listeners are never added twice.
	 */
	@AfterViews
	void afterViews() {
		nextIntent = (Intent)getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
		firstTalkerClientId = getIntent().getStringExtra(EXTRA_TALKER_CLIENT_ID);

		floatQuestion = getIntent().getStringExtra(EXTRA_FLOAT_QUESTION);

		mListView.addGestureListener(new CGEditModeChangeableListView.GestureListener() {
			@Override
			public void onSingleTouch(View v) {
				// A single tap on the list broadcasts the keyboard toggle with null and hides the
				// soft keyboard.
				ToggleKeyboardBroadcaster.getInstance().broadcast(null);

				closeSoftInputMethod();
			}
		});

		// Swaps the send button and the voice button. Non-empty text shows send and hides voice,
		// and the visibility check avoids repeating that on every keystroke. Empty text, including
		// after sendTextMessage clears the field, shows voice again.
		edtMessage.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					if (btnSendText.getVisibility() != View.VISIBLE) {
						setVisibility(btnSendText, true);
						setVisibility(btnSendVoice, false);
					}
				} else {
					setVisibility(btnSendText, false);
					setVisibility(btnSendVoice, true);
				}
			}
		});

		recordingView.setOnRecordingListener(new CGRecordingView.OnRecordingListener() {

			// Window pixel size, read once when the listener is built; index 0 is used against the
			// popup width and index 1 against its height.
			private int[] values = CGUtil
					.getWindowPixel(ActivityConversationDetail.this.getActivity());

			@Override
			public void onRecordingBegin() {
				// Centres the popup on screen relative to its anchor, the edit bar. Example:
				// window 1080x1920, popup 400x400, edit bar 120 high gives x offset (1080-400)/2 =
				// 340 and y offset (1920-400)/2-120 = 640.
				mRecordingPopupWindow
						.showAsDropDown(
								vgEditBar,
								(values[0] - mRecordingPopupWindow.getWidth()) / 2,
								(values[1] - mRecordingPopupWindow.getHeight())
										/ 2 - vgEditBar.getMeasuredHeight());
			}

			@Override
			public void onGestureChanged(CGRecordingView.Gesture gesture) {
				if (mRecordingPopupWindow != null) {
					mRecordingPopupWindow.onGestureChanged(gesture);
				}
			}

			@Override
			public void onRecordingCompleted(String filePath, int seconds) {
				// The popup is dismissed first, so a toast or dialog below never sits behind it.
				dismiss();
				try {
					// An EmptyFileException from the file check or message setup ends in the error
					// dialog instead of a send.
					if (CGFileUtil.isFileExist(filePath)) {
						AudioMessage audioMessage = new AudioMessage();
						audioMessage.setFilePath(filePath);
						audioMessage.setDuration(seconds);
						doSend(audioMessage);
					} else {
						showToast(R.string.toast_record_file_dismiss_or_destroyed);
					}
				} catch (EmptyFileException e) {
					showErrorDialog(R.string.debug_message_record_failed);
				}
			}

			@Override
			public void onRecordingCanceled(CGAudioRecorderImpl.State reason) {
				dismiss();
				if (reason == CGAudioRecorderImpl.State.SDCARD_NOT_FOUND) {
					showToast(R.string.toast_sdcard_not_found);
				} else if (reason == CGAudioRecorderImpl.State.SPACE_NOT_ENOUGH) {
					showToast(R.string.toast_sdcard_not_enough_space);
				} else if (reason == CGAudioRecorderImpl.State.NO_LONG_PRESS) {
					showToast(R.string.debug_toast_long_press_recording);
				} else if (reason == CGAudioRecorderImpl.State.INVALID_DURATION) {
					showToast(R.string.debug_toast_record_too_short);
				} else if (reason == CGAudioRecorderImpl.State.FAILED) {
					showErrorDialog(R.string.debug_message_record_failed);
				}
			}

			private void dismiss() {
				if (mRecordingPopupWindow != null
						&& mRecordingPopupWindow.isShowing()) {
					mRecordingPopupWindow.dismiss();
				}
			}
		});

		// Layout changes of the edit bar drive the list mode switch in onLayoutChange.
		vgEditBar.addOnLayoutChangeListener(this);

		btnAddAttachment.setOnToggleListener(this);
		btnSendVoice.setOnToggleListener(this);
		btnSendEmoji.setOnToggleListener(this);

		gvEmojis.setOnEmojiPickedCallback(this);
		gvFileMessage.setOnSelectFileCallback(this);

		// Resend events arrive in onReceiveIMMessageEvent; onDestroy removes the observer.
		IMMessageEventDispatcher.getDispatcher().registerObserver(this);

		mListView.setFocusable(false);

		onAfterViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		onAfterViews();
	}

	/**
	 * Order matters: availability check, required talker id, name and uid fallbacks, float
	 * question, title, then the background order check and message load, both of which read
	 * talkerClientId.
	 */
	private void onAfterViews() {
		checkChattingAvailable();

		talkerClientId = getIntent().getStringExtra(EXTRA_TALKER_CLIENT_ID);

		// Loading, sending and filtering received messages all key on this id, so a missing id
		// stops the activity at once.
		if (talkerClientId == null) {
			throw new RuntimeException("TalkerClientId can not be null");
		}

		isCustomServiceLawyer = getIntent().getBooleanExtra(
				EXTRA_CUSTOM_SERVICE_LAWYER, false);

		talkerName = getIntent().getStringExtra(EXTRA_TALKER_NAME);
		if (talkerName == null) {
			// Without a name extra, the relationship helper supplies the display name for the
			// title.
			talkerName = getAppDelegate().getRelationshipHelper().getObjectName(talkerClientId);
		}
		
		talkerClientUid = getIntent().getIntExtra(EXTRA_TALKER_UID,
                -10001);
		if (talkerClientUid == -10001) {
			talkerClientUid = getAppDelegate().getRelationshipHelper().getObjectUid(talkerClientId);
		}

		// The question shows only for the first talker and only if one was given. After
		// onNewIntent opens a different talker, the flag stays false and the view is hidden.
		boolean isNeedToShowFloatQuestion = false;
		if(talkerClientId.equals(firstTalkerClientId)){
			if(floatQuestion!=null){
				isNeedToShowFloatQuestion = true;
			}else{
				isNeedToShowFloatQuestion = false;
			}
		}
		if(isNeedToShowFloatQuestion){
			tvFloatQuestion.setText(floatQuestion);
			tvFloatQuestion.setVisibility(View.VISIBLE);
		}else{
			tvFloatQuestion.setVisibility(View.GONE);
		}
		setRightButtonBackground(R.drawable.selector_btn_view_user_detail);
		setActivityTitle(talkerName);

		checkOrders();
		loadData();
	}

	/**
	 * Role 2 accounts are cast to LawyerInfo. A checkState other than 2 or 3 shows a one-button
	 * dialog that finishes the activity; onAfterViews keeps loading behind it.
	 */
	private void checkChattingAvailable() {
		BaseInfo baseInfo = getSharedPreference().getUserInfo();
		if (baseInfo.getRole() == 2) {
			int checkState = ((LawyerInfo) baseInfo).getCheckState();
			if (checkState != 2
					&& checkState != 3) {
				showCustomDialoOneButtonAction(R.string.err_lawyer_unchecked,
						R.string.btn_sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
			}
		}
	}

	@Background
	protected void loadData() {
		List<IMessageHelper.PNCMessage> list = IMProxyImplV3.getProxy().viewConversationDetail(
				talkerClientId);

		// The default message is added before conversion, so it becomes a text item like stored
		// ones.
		if (isCustomServiceLawyer) {
			addDefaultCustomServiceMessage(list);
		}

		List<AbsItemMessage> data = new ArrayList<AbsItemMessage>(list.size());
		for (IMessageHelper.PNCMessage pncMessage : list) {
			switch (pncMessage.getMessageType()) {
			case 1:
				data.add(new ItemTextMessage(new TextMessage(pncMessage)));
				break;
			case 2:
				data.add(new ItemImageMessage(new ImageMessage(pncMessage)));
				break;
			case 3:
				data.add(new ItemAudioMessage(new AudioMessage(pncMessage)));
				break;
			case 6:
				data.add(new ItemServiceMessage(new ServiceMessage(pncMessage)));
				break;
			case 7:
				data.add(new ItemAddRelationMessage(new AddRelationMessage(
						pncMessage)));
				break;
			case 9:
				data.add(new ItemGoToEvaluationMessage(new GoToEvaluationMessage(
						pncMessage)));
				break;
			}
		}

		onDataLoaded(data);
	}

	private void addDefaultCustomServiceMessage(List<IMessageHelper.PNCMessage> list) {
		// Built as a direction 1, type 1 message stamped with the current time; type 1 goes
		// through the text branch in loadData.
		IMessageHelper.PNCMessage pncMessage = new IMessageHelper.PNCMessage();
		pncMessage.setConversationId(null);
		pncMessage.setTalkerClientId(talkerClientId);
		pncMessage.setMessageDirection(1);
		pncMessage.setMessageTime(System.currentTimeMillis());
		pncMessage.setMessageSendStatus(1);
		pncMessage.setMessageReadStatus(1);
		pncMessage.setMessageType(1);
		pncMessage
				.setMessageContent(getString(R.string.default_im_custom_service_message));

		// The default message is stored so it carries a real message id like the loaded ones. It
		// is stored only when the loaded conversation does not already contain it.
		for (IMessageHelper.PNCMessage loaded : list) {
			if (loaded.getMessageType() == IMessageHelper.TYPE_TEXT
					&& pncMessage.getMessageContent().equals(loaded.getMessageContent())) {
				return;
			}
		}
		long messageId = getAppDelegate().getMessageHelper().add(pncMessage);
		pncMessage.setMessageId(messageId);

		// Added at the end, after the loaded history; when a matching text already exists, the
		// return above leaves the list unchanged.
		list.add(pncMessage);
	}

	@UiThread
	protected void onDataLoaded(List<AbsItemMessage> data) {
		// Each load builds a new adapter, so onNewIntent replaces the previous conversation's
		// rows.
		mAdapter = new ConversationDetailAdapterV4(this,
				data);
		mAdapter.setOnMessageAddedCallback(this);
		
		// Only when the talker's lean id is cached is observer-chatting switched, on when there is
		// no relation; without a cached id the toggle is not called.
		if (getAppDelegate().getRelationshipHelper().hasCachedLeanCloudId(talkerClientId)) {
			mAdapter.toggleObserverChatting(!getAppDelegate().getRelationshipHelper().hasRelation(talkerClientId));
		}	

		mListView.setAdapter(mAdapter);

		if (mListView.getCount() > 0) {
			// Jumps straight to the last row with no animation for the initial display.
			mListView.setSelection(mListView.getCount() - 1);
		}

		if (!TextUtils.isEmpty(fastQuestion)) {
			doSend(new TextMessage(fastQuestion));
			fastQuestion = null;
		}
	}

	/**
	 * Tapping the float question finishes the screen; the complete-service bar asks for
	 * confirmation first.
	 */
	@Click({ R.id.tv_float_question, R.id.ll_complete_service })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_float_question:
			finish();
			break;
		case R.id.ll_complete_service:
			showCustomDialogTwoButton(R.string.str_lawyer_services_complete_service, positiveListener);
			break;
		default:
			break;
		}
	}

	/**
	 * completeService returns at once because it runs in the background, so the dialog is
	 * dismissed right after.
	 */
	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			completeService();
			dialog.dismiss();
		}
	};

	@Background
	void completeService() {
		IOrderManager manager = AppDelegate.getInstance().getOrderManager();
		try {
			boolean isSuccess = manager.completeConsultOrder(lawyerLeanId, userLeanId);
			onCompleteService(isSuccess);
			if (isSuccess) {// 操作成功的
				ConsultationHelper.operateConsultation(0, talkerClientId, 4);
			}
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {
				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	/**
	 * Success hides the edit bar, the complete bar and the ball, broadcasts order-list and
	 * order-detail refreshes, and closes the keyboard; false only shows a dialog. The
	 * CONSULTATION_END broadcast also lands here with true.
	 */
	@UiThread
	void onCompleteService(boolean isSuccess) {
		if (isSuccess) {
			setVisibility(vgEditBar, false);
			llCompleteService.setVisibility(View.GONE);
			if (mFloatDragBall != null) {
				mFloatDragBall.hide();
			}
			sendBroadcast(new Intent(
					"com.meldero.law.action_ACTIVITY_ORDER_LIST_REFRESH"));
			sendBroadcast(new Intent(
					"com.meldero.law.action_ACTIVITY_ORDER_DETAIL_REFRESH"));
			closeSoftInputMethod();
		} else {
			showCustomDialoOneButtonClose(R.string.str_lawyer_services_cannot_complete_consult_service);
		}
	}

	@Override
	public void onToggle(View v, boolean toggle) {
		switch (v.getId()) {
		case R.id.btn_add_attachment:
			toggleSendAttachment(toggle);
			break;
		case R.id.btn_send_voice:
			toggleSendVoice(toggle);
			break;
		case R.id.btn_send_emoji:
			toggleSendEmoji(toggle);
			break;
		}

		if (toggle) {
			closeSoftInputMethod();
		} else {
			openSoftInputMethod();
		}
	}

	@Override
	public void onInit(View v) {
		switch (v.getId()) {
		case R.id.btn_add_attachment:
			gvFileMessage.toggle(false);
			break;
		case R.id.btn_send_voice:
			recordingView.toggle(false);
			break;
		case R.id.btn_send_emoji:
			gvEmojis.toggle(false);
			break;
		}
	}

	void toggleSendEmoji(boolean toggle) {
		gvEmojis.toggle(toggle);
	}

	void toggleSendAttachment(boolean toggle) {
		gvFileMessage.toggle(toggle);
	}

	void toggleSendVoice(boolean toggle) {
		recordingView.toggle(toggle);
	}

	@Override
	protected void closeSoftInputMethod() {
		super.closeSoftInputMethod();
	}

	/**
	 * Shows the keyboard for edtMessage with no flags.
	 */
	void openSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edtMessage, 0);
	}

	@Click(R.id.edt_message)
	void onEditMessageClick() {
		ToggleKeyboardBroadcaster.getInstance().broadcast(null);
	}

	/**
	 * The field is cleared before sending, and the watcher then shows the voice button again;
	 * empty text sends nothing.
	 */
	@Click(R.id.btn_send_message)
	void sendTextMessage() {
		String messageContent = edtMessage.getText().toString();
		if (!TextUtils.isEmpty(messageContent)) {
			edtMessage.setText(null);

			TextMessage message = new TextMessage(messageContent);
			doSend(message);
		}
	}

	@Override
	public void onEmojiPicked(Drawable drawable, String emojiFlag) {
		// The emoji flag string is inserted as text at the cursor, with an ImageSpan covering all
		// of it, so the field shows the drawable but its text, and a sent message, holds the flag.
		SpannableString ss = new SpannableString(emojiFlag);
		ImageSpan span = new ImageSpan(drawable, 0);
		ss.setSpan(span, 0, emojiFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable editable = edtMessage.getText();
		editable.insert(edtMessage.getSelectionStart(), ss);
	}

	@Override
	public void onDelete() {
		// A synthetic DEL key press lets the field delete as the keyboard's backspace does,
		// including spanned emoji text.
		edtMessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes owned by a file selector go to it; any other result falls through to the
		// base activity.
		if (gvFileMessage.getFileSelector(requestCode) != null) {
			gvFileMessage.getFileSelector(requestCode).dispathOnActivityResult(requestCode,
					resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	void scrollListView(boolean isSmooth) {
		// Both pending runnables are removed first, so only the latest scroll request runs, 100 ms
		// later.
		mListView.removeCallbacks(runnableSmooth);
		mListView.removeCallbacks(scrollToBottom);
		mListView.postDelayed((isSmooth ? runnableSmooth : scrollToBottom), 100);
	}

	Runnable scrollToBottom = new Runnable() {
		@Override
		public void run() {
			// getCount() - 1 is the last row; with an empty list this is -1.
			int count = mListView.getCount() - 1;
			mListView.setSelection(count);
		}
	};

	Runnable runnableSmooth = new Runnable() {
		@Override
		public void run() {
			int count = mListView.getCount() - 1;
			mListView.smoothScrollToPosition(count);
		}
	};

	@Override
	protected void onLeftButtonClick() {
		startNextIntentIfExists();
	}

	@Override
	public void onBackPressed() {
		// With the emoji or file panel open, the first back press only closes the panels.
		if (gvEmojis.isShown() || gvFileMessage.isShown()) {
			gvEmojis.toggle(false);
			gvFileMessage.toggle(false);
			return;
		}
		startNextIntentIfExists();
	}

	private void startNextIntentIfExists() {
		// The next intent starts only while this activity is the sole message receiver; the extra
		// is removed first so it is not reused. The activity finishes either way.
		if (nextIntent != null
				&& IMProxyImplV3.getProxy().hasOnlyOneMessageReceiver(this)) {
			getIntent().removeExtra(EXTRA_NEXT_INTENT);

			startActivity(nextIntent);
		}

		finish();
	}

	@Override
	protected boolean showRightButton() {
		return true;
	}

	@Override
	protected void rightBtnOnclick() {
		// 按当前角色打开律师详情或用户详情
		Bundle bundle = new Bundle();

		// The uid is looked up afresh here instead of using talkerClientUid. Role 1 opens the
		// lawyer-info action; other roles open user info with relation role 1 and the
		// personal-info flag false.
		int uid = getAppDelegate().getRelationshipHelper().getObjectUid(talkerClientId);
		int role = getAppDelegate().getAccountManager().getRole();

		if (role == 1) {
			bundle.putInt("extra_relation_uid", uid);
			bundle.putString("extra_leancloud_id", talkerClientId);
			Intent itt = new Intent(
					"com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2");
			itt.putExtras(bundle);
			startActivity(itt);
		} else {
			bundle.putInt("extra_relation_uid", uid);
			bundle.putString("extra_leancloud_id", talkerClientId);
			bundle.putInt("extra_relation_role",
					1);
			bundle.putBoolean(
					"extra_is_view_personnal_info", false);		
			bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL");
			itt.putExtras(bundle);
			startActivity(itt);
		}
	}

	@Override
	protected void onStart() {
		// Set before super.onStart. While this flag is true, messages from the current talker
		// count as handled, and the proxy can query getTalkingWithWho as the talking observer.
		mIsViewingMessage = true;

		IMProxyImplV3.getProxy().setTalkingObserver(this);

		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so messages that arrived while the screen was hidden are marked
		// read when it returns.
		clearUnreadMessageFlag();
		clearNotification();
	}

	private void clearUnreadMessageFlag() {
		getAppDelegate().getConversationHelper().clearUnreadMessageFlag(
				talkerClientId);

		sendBroadcast(new Intent(
				"com.meldero.law.action_conversation_updated"));
	}

	private void clearNotification() {
		// Cancels the notification posted with id 1000.
		CGNotificationCenter.getInstance(this).cancel(
				1000);
	}

	@Override
	protected void onStop() {
		// Leaving the foreground ends playback, interrupts any recording and dismisses the
		// recording popup, so neither continues unseen.
		mIsViewingMessage = false;

		IMProxyImplV3.getProxy().setTalkingObserver(null);

		if (mRecordingPopupWindow != null && mRecordingPopupWindow.isShowing()) {
			mRecordingPopupWindow.dismiss();
		}
		CGMediaPlayerManager.getInstance().destroy();
		CGAudioRecorderImpl.getInstance().interruptRecording();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Reverses onCreate: receiver and callbacks removed, AppDelegate registered as the message
		// receiver again, and the ball destroyed.
		unregisterReceiver(relationChangedReceiver);

		IMProxyImplV3.getProxy().unRegisterSendMessageCallback(this);
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(this);

		IMProxyImplV3.getProxy().registerMessageReceiver(
				AppDelegate.getInstance());

		getIntent().removeExtra(EXTRA_NEXT_INTENT);

		if (mFloatDragBall != null) {
			mFloatDragBall.destroy();
			mFloatDragBall = null;
		}

		mRecordingPopupWindow = null;

		IMMessageEventDispatcher.getDispatcher().removeObserver(this);
	}

	private BroadcastReceiver relationChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than consultation end refreshes observer-chatting with the same
			// cached-id rule as onDataLoaded.
			if (intent.getAction().equals(
					"com.meldero.law.action.CONSULTATION_END")) {
				onCompleteService(true);
			} else {
				if (getAppDelegate().getRelationshipHelper().hasCachedLeanCloudId(talkerClientId)) {
					mAdapter.toggleObserverChatting(!getAppDelegate().getRelationshipHelper().hasRelation(talkerClientId));
				}				
			}
		}
	};

	@Override
	public void onMessageSendStatusChanged(long messageId, int sendStatus) {
		// Status 0 for an id the adapter does not show yet fetches the stored message and appends
		// it; any other status only updates a row already present.
		if (sendStatus == 0) {
			if (mAdapter.isMessageExists(messageId)) {
				mAdapter.updateMessageStatus(messageId, sendStatus);
			} else {
				IMessageHelper.PNCMessage pncMessage = getAppDelegate().getMessageHelper().get(
						messageId);
				mAdapter.addNewMessage(pncMessage);
			}
		} else {
			mAdapter.updateMessageStatus(messageId, sendStatus);
		}
	}

	@Override
	public void onSystemMessageSended(long messageId) {
		// Stored system messages are fetched by id and appended.
		IMessageHelper.PNCMessage pncMessage = getAppDelegate().getMessageHelper().get(
				messageId);
		mAdapter.addNewMessage(pncMessage);
	}

	@Override
	public void onMessageAdded(IMessageHelper.PNCMessage... messages) {
		scrollListView(true);
	}

	/**
	 * True between onStart and onStop.
	 */
	private boolean mIsViewingMessage = false;

	@Override
	public boolean onTypedMessageReceived(IMessageHelper.PNCMessage message) {
		boolean handled = false;
		if (mAdapter != null) {
			String talkerClientId = message.getTalkerClientId();
			if (IMProxyImplV3.getProxy().hasOnlyOneMessageReceiver(this)) {
				if (talkerClientId.equals(getTalkingWithWho())) {
					mAdapter.addNewMessage(message);
					handled = mIsViewingMessage ? true : super
							.onTypedMessageReceived(message);
				} else {
					handled = super.onTypedMessageReceived(message);
				}
			} else {
				if (talkerClientId.equals(getTalkingWithWho())) {
					mAdapter.addNewMessage(message);
					handled = mIsViewingMessage ? true : false;
				}
			}
		}
		return handled;
	}

	@Override
	public boolean onTypedMessagesReceived(List<IMessageHelper.PNCMessage> messages) {
		boolean handled = false;
		if (mAdapter != null) {
			String talkerClientId = messages.get(0).getTalkerClientId();
			if (IMProxyImplV3.getProxy().hasOnlyOneMessageReceiver(this)) {
				if (talkerClientId.equals(getTalkingWithWho())) {
					mAdapter.addNewMessages(messages);
					handled = mIsViewingMessage ? true : super
							.onTypedMessagesReceived(messages);
				} else {
					handled = super.onTypedMessagesReceived(messages);
				}
			} else {
				if (talkerClientId.equals(getTalkingWithWho())) {
					mAdapter.addNewMessages(messages);
					handled = mIsViewingMessage ? true : false;
				}
			}			
		}
		return handled;
	}

	@Override
	public boolean onTypedMessageUpdated(IMessageHelper.PNCMessage message) {
		// Content updates are applied by message and always reported as handled.
		mAdapter.updateMessageContent(message);
		
		return true;
	}

	@Override
	public boolean onTypedMessagesUpdated(List<IMessageHelper.PNCMessage> messages) {
		for (IMessageHelper.PNCMessage message : messages) {
			mAdapter.updateMessageContent(message);
		}
		
		return true;
	}

	@Override
	public String getTalkingWithWho() {
		return talkerClientId;
	}

	@Override
	public void onSelecting(int action) {
		// Progress shows while a file is being prepared; success and failure both hide it.
		showProgress(R.string.msg_dealing_photo);
	}

	@Override
	public void onSelectSuccess(int action, String filePath) {
		hideProgress();

		// Only actions 101 and 102 send an image message; any other action just hides the
		// progress.
		if (action == 101 || action == 102) {
			try {
				if (CGFileUtil.isFileExist(filePath)) {
					ImageMessage message = new ImageMessage();
					message.setFilePath(filePath);
					doSend(message);
				} else {
					showToast(R.string.toast_record_file_dismiss_or_destroyed);
				}
			} catch (EmptyFileException e) {
				e.printStackTrace();
				showToast(R.string.toast_file_not_found);
			}
		}
	}

	/**
	 * Every outgoing message goes through here, addressed to the current talker; with no network
	 * only a toast is shown.
	 */
	private void doSend(TypedMessageV3 typedMessageV3) {
		try {
			IMProxyImplV3.getProxy().sendMessage(talkerClientId,
					typedMessageV3);
		} catch (NoNetrworkException e) {
			showToast(R.string.msg_set_network);
		}
	}

	@Override
	public void onSelectFailed(int action) {
		hideProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity.
		return true;
	}

	/**
	 * Bottom of the edit bar at its first layout, used as the baseline for later layouts.
	 */
	private boolean mIsInitialisedEditbarHeight = false;
	private int mInitialisedEditbarHeight = -1;

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The first layout fixes the baseline. A bottom back at the baseline sets list mode 0; a
		// moved bar sets mode 1 only when its top is above the baseline. Example: baseline 1800,
		// bar moved up to top 1000 and bottom 1120 gives offset 680, and 1000 < 1800 selects mode
		// 1.
		if (!mIsInitialisedEditbarHeight) {
			mInitialisedEditbarHeight = bottom;
			mIsInitialisedEditbarHeight = true;
		}
		int offset = mInitialisedEditbarHeight - bottom;
		if (Math.abs(offset) == 0) {
			mListView.setMode(0);
		} else {
			if (top < mInitialisedEditbarHeight) {
				mListView.setMode(1);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Losing focus ends a press on the recording view unless its popup is showing, and hides
		// the ball; regaining focus shows the ball again.
		if (!hasFocus) {
			if (!mRecordingPopupWindow.isShowing()) {
				recordingView.onUpEventDismiss();
			}
			if (mFloatDragBall != null) {
				mFloatDragBall.hide();
			}

		} else {
			if (mFloatDragBall != null) {
				mFloatDragBall.show();
			}
		}
	}

	@Override
	public void onReceiveIMMessageEvent(IMMessageEvent motions) {
		// Only ResendMessageEvent is acted on. The network check throws NoNetrworkException when
		// offline; file messages get a missing-file toast before the proxy resends.
		if (!(motions instanceof AddRelationEvent) && motions instanceof ResendMessageEvent) {
			try {
				CGUtil.checkNetworkAvailable(getActivity());
				ResendMessageEvent resendMessageEvent = (ResendMessageEvent) motions;
				TypedMessageV3 message = resendMessageEvent.getTypedMessage();
				if (message instanceof TypedFileMessage) {
					if (!CGFileUtil
							.isFileExist(((TypedFileMessage) message).getFilePath())) {
						showToast(R.string.toast_file_not_found);
					}
				}
				IMProxyImplV3.getProxy().resendMessage(message);
			} catch (NoNetrworkException e) {
				showToast(R.string.msg_set_network);
			} catch (EmptyFileException e) {
				showToast(R.string.toast_file_not_found);
			}
		}
	}
}
