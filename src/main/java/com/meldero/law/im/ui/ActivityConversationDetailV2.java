/*
 * A chat screen for one talker. A background load turns the stored history into typed list items,
 * and the adapter for them is built on the UI thread. Text and images are sent through the
 * IMProxyImplV3 proxy, and sent or received messages reach the list through the proxy callbacks
 * this activity implements. The order of calls matters: onCreate registers the send callback, then
 * afterViews reads the launch extras and adds a floating overlay view. After that, onAfterViews
 * binds the talker, and onNewIntent runs it again. onResume and onPause re-register this screen as
 * a message receiver, and onDestroy undoes the registrations and removes the overlay.
 */
package com.meldero.law.im.ui;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.exception.LeanCloudException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.impl.BaseTextWatcher;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.ConversationDetailAdapterV3;
import com.meldero.law.im.ui.adapter.ImageMessage;
import com.meldero.law.im.ui.adapter.ItemTypedMessageV3;
import com.meldero.law.im.ui.adapter.ServiceMessage;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_conversation_detail_v2)
public class ActivityConversationDetailV2 extends ActivityBaseWithIMService implements
		IMProxy.ISendMessageCallback,IMProxy.IMessageReceiver,IMProxy.TalkingObserver,
		EmojiGridView.OnEmojiPickedCallback,FileMessageGridView.OnSelectFileCallback,
		ConversationDetailAdapterV3.OnMessageChangedCallback,View.OnLayoutChangeListener {

	public static final String TAG = ActivityConversationDetailV2.class.getSimpleName();
	public static final String EXTRA_FLOAT_QUESTION = "extra_float_question";
	public static final String EXTRA_TALKER_CLIENT_ID = "talker_id";
	public static final String EXTRA_TALKER_NAME = "talker_name";
	public static final String EXTRA_QUESTION_ID = "extra_question_id";
	/**
	 * Holds an Intent that is started when this screen is left, but only if the proxy then has
	 * exactly one message receiver.
	 */
	public static final String EXTRA_NEXT_INTENT = "extra_next_intent";
	
	@ViewById(R.id.vg_edit_bar)LinearLayout vgEditBar;
	@ViewById(R.id.list_message)ListView mListView;
	@ViewById(R.id.edt_message)EditText edtMessage;
	@ViewById(R.id.btn_add_attachment)ImageButton btnAddAttachment;
	@ViewById(R.id.btn_send_message)ImageButton btnSendMessage;
	@ViewById(R.id.btn_send_voice)ImageButton btnSendVoice;
	@ViewById(R.id.btn_send_emoji)ImageButton btnSendEmoji;
	@ViewById(R.id.gv_emojis)EmojiGridView gvEmojis;
	@ViewById(R.id.gv_file_message)FileMessageGridView gvFileMessage;
	@ViewById(R.id.tv_float_question)MarqueeTextView tvFloatQuestion;
	
	
	/**
	 * Stays null until onDataLoaded runs, which is why the proxy callbacks check it before
	 * touching the list.
	 */
	private ConversationDetailAdapterV3 mAdapter;

	/**
	 * An overlay added straight to the WindowManager, outside this activity's window, so it has to
	 * be removed by hand in onDestroy.
	 */
	private DragTextViewV2 mDragView;
	
	
	/**
	 * True only between onResume and onPause. handleMessage uses it to decide whether an incoming
	 * message counts as seen.
	 */
	private boolean mIsViewingMessage = false;
	
	Intent nextIntent;
	
	/**
	 * The first bottom value seen by onLayoutChange, used as the baseline that tells the initial
	 * layout apart from later resizes.
	 */
	private int mInitialisedEditbarHeight = -1;
	private boolean mIsInitialisedEditbarHeight = false;
	/**
	 * onAfterViews runs again on each new intent, and this flag stops the layout, emoji, file and
	 * text listeners from being added twice.
	 */
	private boolean mIsListenersAdded = false;
	
	/**
	 * Taken only from the launching intent, so the floating question stays tied to that first
	 * talker even after onNewIntent switches talkers.
	 */
	String firstTalkerClientId;
	String talkerClientId;
	String talkerName;

	String floatQuestion;
	int questionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IMProxyImplV3.getProxy().registerSendMessageCallback(this);
		// Removes the application object from the proxy's message receivers while this screen
		// exists.
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(AppDelegate.getInstance());
	}
	
	@AfterViews
	void afterViews(){
		// Read once here and not in onNewIntent, so a later intent cannot replace the pending next
		// Intent.
		nextIntent = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
		
		firstTalkerClientId = getIntent().getStringExtra(EXTRA_TALKER_CLIENT_ID);
		questionId = getIntent().getIntExtra(EXTRA_QUESTION_ID, -1);
		floatQuestion = getIntent().getStringExtra(EXTRA_FLOAT_QUESTION);
		
		createDragView();
		
		onAfterViews(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		onAfterViews(intent);
	}
	
	void onAfterViews(Intent intent) {
		Log.w(TAG,"nextIntent is null ? " + (nextIntent == null));

		talkerClientId = intent.getStringExtra(EXTRA_TALKER_CLIENT_ID);
		talkerName = intent.getStringExtra(EXTRA_TALKER_NAME);
		
		boolean isNeedToShowFloatQuestion = false;
		
		// For example, if the screen opened for talker A with a question and a new intent switches
		// to B, the question is hidden, and switching back to A shows it again.
		if(talkerClientId == null){
			isNeedToShowFloatQuestion = floatQuestion != null;
		} else{
			if(talkerClientId.equals(firstTalkerClientId)){
				isNeedToShowFloatQuestion = floatQuestion != null;
			}
		}
		
		if(isNeedToShowFloatQuestion){
			tvFloatQuestion.setText(floatQuestion);
			tvFloatQuestion.setVisibility(View.VISIBLE);
		} else{
			tvFloatQuestion.setVisibility(View.GONE);
		}
		
		// The check comes after the float-question handling, so a null talker id still updates
		// that view before the screen fails.
		if (talkerClientId == null) {
			throw new RuntimeException("TalkerClientId can not be null");
		}
		
		if (talkerName == null) {
			talkerName = AppDelegate.getInstance().getRelationShipHelper().getObjectName(talkerClientId);
		}
		
		setActivityTitle(talkerName);
		setRightButtonBackground(R.drawable.selector_btn_view_user_detail);
		
		// On ACTION_UP, the event is offered to each row view that is laid out. The first row that
		// consumes it stops the loop; otherwise the soft keyboard and panels are closed and the
		// list handles the event as usual.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					for(int i = 0; i < mListView.getCount(); i++){
						View child = mListView.getChildAt(i);
						if(child != null && child.onTouchEvent(event)){
							return true;
						}
						
						closeSoftInputMethod();
					}
					break;
				}
				return false;
			}
		});

		
		if(!mIsListenersAdded){
		vgEditBar.addOnLayoutChangeListener(this);
		
		gvEmojis.setOnEmojiPickedCallback(this);
		gvFileMessage.setOnOnSelectFileCallback(this);
		
		edtMessage.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!TextUtils.isEmpty(s)){
                    btnSendMessage.setEnabled(true);
				}else{
                    btnSendMessage.setEnabled(false);
				}
			}
		});
		mIsListenersAdded = true;
		}
		btnSendMessage.setEnabled(false);
		edtMessage.requestFocus();

		// Reloads the history for the current talkerClientId, which may have just changed through
		// onNewIntent.
		loadData();
	}
	
	/**
	 * The overlay uses TYPE_SYSTEM_ALERT with the application context, so it floats above the
	 * activity. It is not focusable and not touch-modal, so touches outside it pass through. It
	 * starts at the left edge, a third of the way down: on a display 1920 px tall, y = 640.
	 */
	private void createDragView(){
	    WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        mDragView = new DragTextViewV2(getApplicationContext());
	    mDragView.setWindowManager(wm);
	    mDragView.setWindowLayoutParames(wmlp);
	    mDragView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_fragment_class", getString(R.string.str_fragment_lawyer_services_class));
                bundle.putString("extra_title", getString(R.string.setting_my_service));
                bundle.putString("extra_right_button_text", getString(R.string.btn_add));
                int role = AppDelegate.getInstance().getSharedPreference().getRole();
                // With role 1 the services screen gets the talker's uid and name; with any other
                // role it gets the user's own uid and the talker's client id.
                if (role == 1) {
					bundle.putInt("extra_uid", AppDelegate.getInstance().getRelationShipHelper().getObjectUid(talkerClientId));
                    bundle.putString("extra_quickly_service_lawyer_name", talkerName);
                } else {
					bundle.putInt("extra_uid", AppDelegate.getInstance().getAccountManager().getUserInfo().getUid());
					bundle.putString("extra_talker_client_id", getTalkingWithWho());
                }
                bundle.putBoolean("extra_send_service_enable", true);
                bundle.putBoolean("extra_right_button_should_show", true);
                bundle.putBoolean("extra_lawyer_service_add_or_edit", true);
                AppDelegate.getInstance().goToActivityWithBundle(ActivityConversationDetailV2.this, "com.meldero.law.action.VIEW_FRAGMENT", bundle);
                
            }
        });
	    wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.format = PixelFormat.RGBA_8888;
        wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmlp.gravity = Gravity.LEFT | Gravity.TOP;
        wmlp.x = 0;
        wmlp.y = wm.getDefaultDisplay().getHeight() / 3;
        wm.addView(mDragView, wmlp);
	    
	}
	
	/**
	 * Runs off the UI thread. Only message types 1 (text), 2 (image) and 6 (service) become list
	 * items; any other type is dropped without notice. The result is then passed to onDataLoaded
	 * on the UI thread.
	 */
	@Background
	protected void loadData(){
		List<IMessageHelper.PNCMessage> list = IMProxyImplV3.getProxy().viewConversationDetail(talkerClientId);
		List<ItemTypedMessageV3> data = new ArrayList<ItemTypedMessageV3>(list.size());
		for(IMessageHelper.PNCMessage item : list){
			switch (item.getMessageType()) {
			case 1:
				data.add(new ItemTypedMessageV3(new TextMessage(item)));
				break;
			case 2:
				data.add(new ItemTypedMessageV3(new ImageMessage(item)));
				break;
			case 6:
				data.add(new ItemTypedMessageV3(new ServiceMessage(item)));
				break;
			default:
				break;
			}
		}
		
		onDataLoaded(data);
	}
	
	@UiThread
	protected void onDataLoaded(List<ItemTypedMessageV3> data){
		// Each load builds a new adapter, replacing any earlier one, and then selects the last row
		// so the newest message is visible.
		mAdapter = new ConversationDetailAdapterV3(this, data);
		mAdapter.setOnMessageChangedCallback(this);
		mListView.setAdapter(mAdapter);
		
		mListView.setSelection(mListView.getCount() - 1);
	}
	
	@Click(R.id.tv_float_question)
	void onFloatQuestionClick(){
		finish();
	}
	
    @ItemClick(R.id.list_message)
    void onItemClicked(int position){
        closeSoftInputMethod();
    }
    
    @ItemLongClick(R.id.list_message)
    void onItemLongClicked(int postion){
    	closeSoftInputMethod();
    }
	
	@Click(R.id.edt_message)
	void onEditMessageClick(){
		// The panels are closed after a 100 ms delay, not at once, so they react after the click
		// on the field has been handled.
		edtMessage.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				gvFileMessage.close();
				gvEmojis.close();
			}
		}, 100L);
	}
	
	@Click(R.id.btn_send_message)
	void sendMessage(){
		String messageContent = edtMessage.getText().toString();
		if(!TextUtils.isEmpty(messageContent)){
			// The field is cleared before sending. The message is not added to the list here; it
			// appears when onSendMessageCallback reports status 0 for an id the adapter lacks.
			edtMessage.setText(null);
			TextMessage message = new TextMessage(messageContent);
			message.setText(messageContent);
			try {
				IMProxyImplV3.getProxy().sendMessage(talkerClientId, message);
			} catch (LeanCloudException e) {
				handleLoginLeanCloudFailed();
			} catch (NoNetrworkException e) {
				showToast(R.string.msg_set_network);
			}
		}
	}
	
	@Click(R.id.btn_send_attachment)
	void sendAttachment(){
		// Closes the keyboard and the emoji panel first, then toggles the file panel 100 ms later;
		// sendEmoji does the same the other way round.
		super.closeSoftInputMethod();
		if(gvEmojis.isShown()){
			gvEmojis.close();
		}
		gvFileMessage.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				gvFileMessage.toggleShowPickFilePanel();
			}
		}, 100l);
	}
	
	@Click(R.id.btn_send_emoji)
	void sendEmoji(){
		super.closeSoftInputMethod();
		if(gvFileMessage.isShown()){
			gvFileMessage.close();
		}
		gvEmojis.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				gvEmojis.toggleShowEmojiPanel();
			}
		}, 100L);
		
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onEmojiPicked(Drawable drawable,String emojiFlag) {
        // The ImageSpan covers the whole flag text, so the field shows the picture while its plain
        // text still holds the flag, which is what sendMessage sends.
        SpannableString ss = new SpannableString(emojiFlag);  
        ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, emojiFlag.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        
        Editable editable = edtMessage.getEditableText();
        editable.insert(edtMessage.getSelectionStart(), ss);
      
    }

    @Override
    public void onDeleteClick() {
        // Deleting is done by sending a DEL key-down to the field, so the editor removes the
        // character or span before the cursor by itself.
        edtMessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result goes to the file selector registered for its request code if there is one;
        // otherwise it takes the default handling.
        if(gvFileMessage.getFileSelector(requestCode) != null){
            gvFileMessage.getFileSelector(requestCode).dispathOnActivityResult(requestCode, resultCode, data);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    void scrollListViewToLast(){
    	// The 200 ms delay lets the list take in new rows before it scrolls to the last one.
    	mListView.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			mListView.setSelection(mListView.getCount() - 1);
    		}
    	}, 200l);
    }
	
	@Override
	protected void onLeftButtonClick() {
		startNextIntentIfExists();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes any open panel. Only a back press with no panel open leaves the
		// screen.
		if(gvEmojis.isShown() || gvFileMessage.isShown()){
			gvEmojis.close();
			gvFileMessage.close();
		}else{
			startNextIntentIfExists();
		}
	}

	/**
	 * The screen always finishes. The next Intent is started, and its extra removed, only when the
	 * proxy reports exactly one message receiver.
	 */
	private void startNextIntentIfExists(){
		if(nextIntent != null){
			if(IMProxyImplV3.getProxy().getMessageRecieversCount() == 1){
				startActivity(nextIntent);
				getIntent().removeExtra(EXTRA_NEXT_INTENT);
			}
		}
		finish();
	}
	
	@Override
	protected void rightBtnOnclick() {
		Bundle bundle = new Bundle();

		int uid = AppDelegate.getInstance().getRelationShipHelper().getObjectUid(talkerClientId);
		int role = AppDelegate.getInstance().getAccountManager().getRole();
		
		// Role 1 opens the lawyer detail screen. Any other role opens the user detail screen with
		// the talker's role set to 1 and personal-info viewing turned off.
		if(role == 1){
			bundle.putInt("extra_relation_uid", uid);
			bundle.putString("extra_leancloud_id", talkerClientId);
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL");
			itt.putExtras(bundle);
			startActivity(itt);
		}else{

			bundle.putInt("extra_relation_uid", uid);
			bundle.putString("extra_leancloud_id", talkerClientId);
			bundle.putInt("extra_relation_role", 1);
			bundle.putBoolean("extra_is_view_personnal_info", false);
			bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
			
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL");
			itt.putExtras(bundle);
			startActivity(itt);
		}
	}
	
	@Override
	protected boolean showRightButton() {
		return true;
	}
	
	private void clearUnreadMessageFlag(){
		// After the unread flag is cleared, a broadcast is sent so other screens can refresh their
		// conversation state.
		AppDelegate.getInstance().getConversationHelper().clearUnreadMessageFlag(talkerClientId);
		sendBroadcast(new Intent("com.meldero.law.action_conversation_updated"));
	}
	
	private void clearNotification(){
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the shared new-message notification id, not one per talker.
		manager.cancel(CGNotificationCenter.NOTIFY_ID_MESSAGE_COMING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
        mDragView.setVisibility(View.VISIBLE);
		
		clearUnreadMessageFlag();
		
		clearNotification();
		
		mIsViewingMessage = true;
		// This screen is unregistered first so it is never registered twice. If no receivers
		// remain, the plain overload is used; otherwise the indexed overload is called with 1.
		IMProxyImplV3.getProxy().setMessageIsViewingObserver(this);
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(this);
		if(IMProxyImplV3.getProxy().hasNoMessageReciever()){
		    IMProxyImplV3.getProxy().registerMessageReceiver(this);
		}else{
		    IMProxyImplV3.getProxy().registerMessageReceiver(1,this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mDragView.setVisibility(View.INVISIBLE);
		
		mIsViewingMessage = false;
		
		IMProxyImplV3.getProxy().setMessageIsViewingObserver(null);
		
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(this);
		
		// Same re-registration as onResume, but using index 2. Any exception from it is logged and
		// ignored.
		if(IMProxyImplV3.getProxy().hasNoMessageReciever()){
            IMProxyImplV3.getProxy().registerMessageReceiver(this);
        }else{
            try{
                IMProxyImplV3.getProxy().registerMessageReceiver(2,this);
            }catch(Exception e){
                Log.w(TAG, "This method throws the IndexOutOfBoundsException while killing the App process manually on device MEIZU");
            }
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDragView != null){
			((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(mDragView);
		}
		IMProxyImplV3.getProxy().unRegisterSendMessageCallback(this);
		IMProxyImplV3.getProxy().unRegisterMessageReceiver(this);
		// Removing the extra means that if this Intent is delivered again, it will not carry the
		// next Intent.
		getIntent().removeExtra(EXTRA_NEXT_INTENT);
	}

	@Override
	public void onSendMessageCallback(long internalId,int sendStatus) {
		// Callbacks that arrive before the history has loaded are ignored.
		if(mAdapter == null){
			return;
		}
		// Status 0 for an id that is not yet listed adds that message and scrolls to it; any other
		// case only updates the status of the listed row.
		if(sendStatus == 0){
			if( ! mAdapter.isMessageExists(internalId)){
				IMessageHelper.PNCMessage message = AppDelegate.getInstance().getMessageHelper().get(internalId);
				mAdapter.addMessage(message);
				scrollListViewToLast();
			}else{
				mAdapter.updateMessageStatus(internalId, sendStatus);
			}
		}else{
			mAdapter.updateMessageStatus(internalId, sendStatus);
		}
	}
	
	@Override
	public boolean handleMessage(IMessageHelper.PNCMessage message) {
	    boolean isSaveConversation = false;
		if(IMProxyImplV3.getProxy().getMessageRecieversCount() == 1 && IMProxyImplV3.getProxy().containsMessageReciver(this)){
			if(message.getTalkerClientId().equals(getTalkingWithWho())){
				if(mAdapter != null){
					mAdapter.addMessage(message);
				}
				if(mIsViewingMessage){
				    isSaveConversation = true;
				}else{
				    isSaveConversation = super.handleMessage(message);
				}
			}else{
			    isSaveConversation = super.handleMessage(message);
			}
		}else{
		    if(message.getTalkerClientId().equals(getTalkingWithWho())){
		        if(mAdapter != null){
		            mAdapter.addMessage(message);
		        }
		        isSaveConversation = mIsViewingMessage;
		    }
		}
		return isSaveConversation;
	}
	

	@Override
	public void onMessageChanged(long id) {
		scrollListViewToLast();
	}

	@Override
	public String getTalkingWithWho() {
		return talkerClientId;
	}

	@Override
	public void onSelecting(int requestCode) {
		// Shows a progress dialog while a picked file is processed; onSelectSuccess and
		// onSelectFailed both hide it.
		showProgress(R.string.msg_dealing_photo);		
	}

	@Override
	public void onSelectSuccess(int requestCode, String path) {
		hideProgress();
		try {
			// Only request codes 101 and 102 send an image. Any other code takes the re-login
			// path, as does a login failure here.
			if(requestCode == 101 || requestCode == 102){
				
				ImageMessage imageMessage = new ImageMessage();
				imageMessage.setFullImageUrl(path);
				
				IMProxyImplV3.getProxy().sendMessage(talkerClientId, imageMessage);
			}else{
				handleLoginLeanCloudFailed();
			}
		} catch (NoNetrworkException e) {
			showToast(R.string.msg_set_network);
		} catch (LeanCloudException e) {
			handleLoginLeanCloudFailed();
		}
	}

	@Override
	public void onSelectFailed(int requestCode) {
		hideProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch the views leave unhandled, so none falls through to the default
		// activity handling.
		return true;
	}
	
	@Override
	protected void closeSoftInputMethod() {
		// The emoji and file panels are closed as well, so hiding the keyboard never leaves a
		// panel open.
		if(gvEmojis.isShown()){
			gvEmojis.close();
		}
		if(gvFileMessage.isShown()){
			gvFileMessage.close();
		}
		super.closeSoftInputMethod();
	}
	


	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Scrolls only when the bottom moved by an amount other than the baseline. If the first
		// layout goes from 0 to 1800, the baseline is 1800 and the offset of -1800 matches it, so
		// nothing scrolls. A later move from 1800 to 1000 gives an offset of 800, so the list
		// scrolls to the last row.
		if(!mIsInitialisedEditbarHeight){
			mInitialisedEditbarHeight = bottom;
			mIsInitialisedEditbarHeight = true;
		}
		int offset = oldBottom - bottom;
		if(Math.abs(offset) != mInitialisedEditbarHeight){
			if(offset != 0){
				scrollListViewToLast();
			}
		}
	}
	
	@Override
	public void execute(String cmd) {
	    // The overlay is hidden before the command runs, so it does not stay on screen.
	    mDragView.setVisibility(View.INVISIBLE);
		super.execute(cmd);
	}
	
	@Override
	protected void onExecute() {
		// Once a command has been carried out, this screen closes.
		finish();
	}
}
