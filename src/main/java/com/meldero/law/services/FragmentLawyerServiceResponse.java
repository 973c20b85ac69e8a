/*
 * Shows a lawyer an incoming consultation request and lets them reject it or confirm it. init
 * reads the consultation and user details from the fragment arguments. A click on either button
 * sends the choice, closes the activity and moves on to the next consultation. For confirm, the
 * consultation's state is checked on a background thread before confirming. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, closes the screen when the user cancels this
 * same consultation.
 */
package com.meldero.law.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.services.views.ProgressView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 执行咨询
 *
 */
@EFragment(R.layout.fragment_lawyer_serivces_response)
public class FragmentLawyerServiceResponse extends FragmentBase implements IKeyEventHandler{


	/**
	 * Argument key for the consultation id; the receiver reads the same literal key from the
	 * cancel broadcast.
	 */
	public static final String CONSULTATION_ID = "consultationId";
	MyBroadcastReceiver myBroadcastReceiver;

	@ViewById(R.id.btn_cancel)
	Button btnCancel;
	@ViewById(R.id.progress)
	ProgressView progress;
	@ViewById(R.id.tv_user_msg)
	TextView tvUserMsg;
	Bundle selfFragmentArgs;

	int consultationId;
	int userUid;
	String userLeanId;
	String userName;


	@AfterViews
	void init() {

		setLeftButtonVisibility(false);

		selfFragmentArgs = getArguments();
		if (selfFragmentArgs != null) {
			// A missing uid defaults to -1, while a missing consultation id defaults to 0.
			userUid = selfFragmentArgs.getInt("extra_uid", -1);
			userName = selfFragmentArgs.getString("extra_name");
			userLeanId = selfFragmentArgs.getString("extra_talker_client_id");
			consultationId = selfFragmentArgs.getInt(CONSULTATION_ID);
			tvUserMsg.setText(getString(R.string.str_lawyer_services_msg_user_consult,userName));
		} else {

			// Without arguments there is no consultation to answer, so the hosting activity is
			// closed.
			getActivity().finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registering here and unregistering in onDestroy keeps the receiver tied to the
		// fragment's lifetime.
		myBroadcastReceiver = new MyBroadcastReceiver();
		getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("com.meldero.law.action.CONSULTATION_CANCEL"));
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		// The notification whose id equals the consultation id is dismissed each time the screen
		// resumes.
		CGNotificationCenter.getInstance(getActivity()).cancel(consultationId);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}




	@Click({ R.id.btn_cancel, R.id.btn_ok })
	void cancel(final View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				{
				// 3: reject the consultation
				ConsultationHelper.operateConsultation(consultationId,userLeanId,3);
				showToast(R.string.str_lawyer_services_lawyer_rejected);
				break;
			}
			case R.id.btn_ok:
				{
				checkConsultationStateAndConfirm(consultationId);
				break;
			}
			default:
				break;
		}
		// This runs for both buttons right after the choice is dispatched; it does not wait for
		// the background check to finish.
		getActivity().finish();
		AppDelegate.getInstance().getConsultationManager().handleNextConsultation();
	}

	@Background
	void checkConsultationStateAndConfirm(final int consultationId) {
		try{
			final ILawyerServiceManager orderManager = AppDelegate.getInstance().getLawyerServiceManager();
			// On a failure no confirmation is sent, and the failure's message is shown as a toast.
			boolean isStated = orderManager.checkConsultation(consultationId,getAppDelegate().getAccountManager().getSessionId());
			// The check's result is handed to the UI-thread method, which confirms only when it is
			// true.
			onCheckConsultationStateAndConfirm(isStated);
		}catch(Exception e){
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}


	@UiThread
	void onCheckConsultationStateAndConfirm(boolean isStated){
		if (isStated) {
			// 2: confirm the consultation
			ConsultationHelper.operateConsultation(consultationId, userLeanId,2);
			showToast(R.string.str_lawyer_services_lawyer_confirmed);
		}else{
			showToast(R.string.str_lawyer_services_user_cancelled);
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the user must answer with a button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return false;
		}
	}


	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.meldero.law.action.CONSULTATION_CANCEL")) {
				// Only a broadcast for this screen's consultation closes it; a broadcast without
				// the extra compares as 0.
				if (consultationId == intent.getIntExtra("consultationId", 0)) {
					showToast(R.string.str_lawyer_services_user_cancelled);
					getActivity().finish();
				}
			}
		}
		
		
	}
	
}
