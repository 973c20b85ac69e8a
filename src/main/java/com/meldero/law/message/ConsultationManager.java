/*
 * Queues consultation events parsed from JSON and handles them one at a time on mHandler, starting
 * 1000 ms after the latest add. State 0 either opens the lawyer response fragment, when the stored
 * context is an Activity, or posts a notification that carries an intent to open it. States 1 to 3
 * send cancel, confirm and reject broadcasts; state 1 also cancels the notification. State 4 sends
 * an end broadcast and an evaluation system message. The context used is the one stored at
 * creation or by a later registContext call.
 */
package com.meldero.law.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.GoToEvaluationMessage;
import com.meldero.law.services.FragmentLawyerServiceResponse_;
import com.meldero.law.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationManager implements IConsultationManager{
	
	Context mContext;
	
	/**
	 * JSON keys read by the Consultation constructor.
	 */
	final String CONSULTATION_ID = "consultationId";
	final String CONSULTATION_STATE = "consultationState";
	final String NAME = "name";
	final String AVATAR = "avatar";
	final String UID = "uid";
	final String LEAD_ID = "leanId";
	
	/**
	 * Created on the first getInstance call only; contexts passed to later calls are ignored
	 * unless registContext is called.
	 */
	private static IConsultationManager mInstance;
	
	private ConsultationManager(Context context) {
		registContext(context);
	}
	
	@Override
	public void registContext(Context context) {
		mContext = context;
	}
	
	public static IConsultationManager getInstance(Context context) {
		if(mInstance == null){
			mInstance = new ConsultationManager(context);
		}
		return mInstance;
	}
	
	private static final int MSG_DELAY = 1000;
	private static final int MSG_HANDLE_CONSULTATION = 100;
	private LinkedList<Consultation> consultationList = new LinkedList<Consultation>() ;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the manager, so the
	 * first getInstance call needs a thread with a looper, and queued work runs on that thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_HANDLE_CONSULTATION){
				handleConsultation(mContext);
			}
		};
	};
	
	@Override
	public void handleNextConsultation() {
		// Any pending run is dropped first. Several adds within MSG_DELAY (1000 ms) therefore lead
		// to a single handleConsultation call, which takes the head of the queue and hands on.
		mHandler.removeMessages(MSG_HANDLE_CONSULTATION);
		mHandler.sendEmptyMessageDelayed(MSG_HANDLE_CONSULTATION, MSG_DELAY);
	}
	
	@Override
	public void handleConsultation(Context mContext) {
		LogUtils.d("zzd-Consultation", "consultationList.size()=="+consultationList.size());
		// pollFirst returns null on an empty queue, which is only logged.
		Consultation consultation = consultationList.pollFirst();
		if (consultation == null) {
			LogUtils.d("zzd-Consultation", "consultation == null");
		}else {

			switch (consultation.state) {
			case 0:
				// 发送通知
				String talkerName = consultation.name;
				String messageContent = mContext.getString(R.string.str_lawyer_services_notification_message_content);
						
				Bundle fragmentArgs = new Bundle();
				fragmentArgs.putInt("extra_uid", consultation.uid);
				fragmentArgs.putString("extra_name", consultation.name);
				fragmentArgs.putString("extra_talker_client_id", consultation.leanId);
				fragmentArgs.putInt("consultationId", consultation.consultationId);

				// 显示Fragment
				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					AppDelegate.getInstance().viewActivity(activity,
							FragmentLawyerServiceResponse_.class,
							activity.getString(R.string.str_lawyer_services_response_title),
							fragmentArgs);
				} else {
					// 显示Fragment
					Intent itt = new Intent("com.meldero.law.action.ACTIVITY_MAIN");
					itt.putExtra("extra_action",
							"com.meldero.law.action.VIEW_FRAGMENT");
					itt.putExtra("extra_fragment_class",
							FragmentLawyerServiceResponse_.class.getName());
					itt.putExtra("extra_title",
							mContext.getString(R.string.str_lawyer_services_response_title));
					itt.putExtra("extra_fragment_args",
							fragmentArgs);

					Intent nextIntent = new Intent(
							"com.meldero.law.action.ACTIVITY_MAIN");
					itt.putExtra("extra_next_intent", nextIntent);

					// 发送通知
					CGNotificationCenter
							.getInstance(mContext)
							.notifyWithTitleWithSound(
									consultation.consultationId,
									talkerName,
									messageContent,
									consultation.consultationId,
									itt,
									true,
									!AppDelegate.getInstance().getSharedPreference()
											.isNotDistubMe());
				}
				break;
			case 1:
				// 发送通知
				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					Intent intent = new Intent(
							"com.meldero.law.action.CONSULTATION_CANCEL");
					intent.putExtra("consultationId", consultation.consultationId);
					activity.sendBroadcast(intent);
				}
				CGNotificationCenter.getInstance(mContext).cancel(
						consultation.consultationId);
				break;
			case 2:
				// 发送通知
				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					Intent intent = new Intent(
							"com.meldero.law.action.CONSULTATION_CONFIRM");
					activity.sendBroadcast(intent);
				}

				break;
			case 3:
				// 发送通知
				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					activity.sendBroadcast(new Intent(
							"com.meldero.law.action.CONSULTATION_REJECT"));
				}

				break;
			case 4:
				// 跳到评价界面

				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					activity.sendBroadcast(new Intent(
							"com.meldero.law.action.CONSULTATION_END"));
				}

				String talkerClientId = consultation.leanId;
				GoToEvaluationMessage message = new GoToEvaluationMessage();
				// The conversation id is looked up from the talker's leanId, the same id the
				// message is sent to.
				message.setConversationId(AppDelegate.getInstance().getConversationHelper().getConversationId(talkerClientId));
				message.setTalkerClientId(talkerClientId);
				message.setMessageTime(System.currentTimeMillis());
				message.setText(mContext.getString(R.string.str_lawyer_services_to_evaluate));

				IMProxyImplV3.getProxy().sendSystemMessage(talkerClientId,
						message);
				break;
			}
			// A request waits for the lawyer's answer, whose screen hands on; the others hand on now.
			if (consultation.state != 0 && !consultationList.isEmpty()) {
				handleNextConsultation();
			}
		}
	}
	
	@Override
	public void addConsultations(Consultation consultation) {
		filterConsultations(consultationList, consultation);
		// Appended after filtering, then a run is scheduled; only the head is taken on each run.
		consultationList.addLast(consultation);
		handleNextConsultation();
	}
	
	@Override
	public void addConsultations(JSONObject json){
		// getConsultation always returns an object, even when parsing fails.
		addConsultations(getConsultation(json));
	}
	
	@Override
	public void filterConsultations(List<Consultation> consultationList, Consultation consultation){
		// Only an incoming state of 0 or 1 removes anything, and only the first queued entry with
		// the same id. For example, with queue [id 5 state 0], adding id 5 state 1 drops the
		// pending request, so only the cancel is processed. States 2 to 4 never remove entries.
		int num = -1;
		for (int i = 0; i < consultationList.size(); i++) {
			if(consultationList.get(i).consultationId == consultation.consultationId
					&& consultation.state <= 1){
				num = i;
				break;
			}
		}
		if(num!=-1){
			consultationList.remove(num);
		}
	}
	
	@Override
	public  Consultation getConsultation(JSONObject json) {
		Consultation mConsultation = new Consultation(json);
		return mConsultation;
	}

	/**
	 * Fields read before a failing key keep their values, and the rest stay 0 or null. Because
	 * state is read last, any missing key, such as "leanId", leaves state 0 and the entry is
	 * handled as a new request.
	 */
	class Consultation {

		int consultationId;
		int uid;
		int state;
		String name;
		String leanId;

		public Consultation(JSONObject json) {
			try {
				consultationId = json.getInt(CONSULTATION_ID);
				uid = json.getInt(UID);
				name = json.getString(NAME);
				leanId = json.getString(LEAD_ID);
				state = json.getInt(CONSULTATION_STATE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
