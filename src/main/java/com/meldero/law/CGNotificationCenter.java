/*
 * Posts and cancels status-bar notifications through the system NotificationManager, from a shared
 * instance created on first use. Every post goes through notify, which records the id in
 * notifyIds; cancel and cancelAll remove ids again. The default sound, vibration and lights are
 * applied only for an id not already recorded, so reposting a showing id updates it silently. The
 * notifyWithTitle chain uses the legacy Notification constructor. The notifyByReceiver overloads
 * use NotificationCompat to open a given activity class, passing a back intent for the main
 * activity action.
 */
package com.meldero.law;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.HashSet;
import java.util.Set;

public class CGNotificationCenter {
	
	public static final int NOTIFY_ID_MESSAGE_COMING = 1000;
	//首次登陆使用的
	public static final int NOTIFY_ID_FIRST_LOGIN = 1001;
	public static final int NOTIFY_ID_CONSULTATION = 1002;
	
	public static final int NOTIFICATION_ID_ANSWER = 10001;
	
	public static final int NOTIFICATION_ID_QUESTION = 10002;
	
	public static final int NOTIFICATION_ID_MESSAGE = 10003;
	
	public static final int NOTIFICATION_ID_BANNED = 10004;
	
	public static final int NOTIFICATION_ID_ARTICLE = 10005;


	private static CGNotificationCenter mInstance = null;
	private Set<Integer> notifyIds = new HashSet<Integer>();
	private Context mContext;
	private final NotificationManager nm;
	
    public   static   final   String  KEY_MESSAGE ="message";
    public   static   final   String  KEY_ISSHOW ="isShow";
	public CGNotificationCenter(Context ctx) {
		mContext = ctx;
		nm = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The first context passed in is kept; later calls ignore their argument.
	 */
	public static CGNotificationCenter getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new CGNotificationCenter(ctx);
		}
		return mInstance;
	}

	public void notifyWithTitle(int id, String title, CharSequence message) {
		// Shortcut for a cancelable, silent notification whose tap intent uses the action.null
		// action.
		notifyWithTitleWithCancel(id, title, message, new Intent(
				"action.null"), true);
	}

	public void notifyWithTitleWithCancel(int id, String title,
			CharSequence message, Intent itt, boolean cancelable) {
		notifyWithTitleWithSound(id, title, message, itt, cancelable, false);
	}

	@SuppressWarnings("deprecation")
	public void notifyWithTitleWithSound(int id, String title,
			CharSequence message, Intent itt, boolean cancelable,
			boolean isDefaultAll) {
		@SuppressWarnings("deprecation")
		Notification n = new Notification(R.drawable.ic_launcher,
				message.toString(), System.currentTimeMillis());
		// With request code 0, calls whose intents match (extras aside) share one PendingIntent,
		// and FLAG_UPDATE_CURRENT replaces its extras with the latest ones.
		PendingIntent intent = PendingIntent.getActivity(mContext, 0, itt,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext, title, message, intent);
		if (cancelable) { // 可取消
			n.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			n.flags |= Notification.FLAG_NO_CLEAR; // 不可取消
		}

		if (isDefaultAll) { // 默认声音
			// For example, the first post of id 1000 plays the defaults, but a second post of 1000
			// before cancel(1000) is silent.
			if (!notifyIds.contains(id)) {
				n.defaults = Notification.DEFAULT_ALL;
			}
		}

		notify(id, n);
	}
	@SuppressWarnings("deprecation")
	public void notifyWithTitleWithSound(int id, String title,
			CharSequence message, int requestCode, Intent itt, boolean cancelable,
			boolean isDefaultAll) {
		Notification n = new Notification(R.drawable.ic_launcher,
				message.toString(), System.currentTimeMillis());
		// A request code chosen by the caller keeps PendingIntents apart for notifications whose
		// intents would otherwise match.
		PendingIntent intent = PendingIntent.getActivity(mContext, requestCode, itt,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext, title, message, intent);
		if (cancelable) { // 可取消
			n.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			n.flags |= Notification.FLAG_NO_CLEAR; // 不可取消
		}
		if (isDefaultAll) { // 默认声音
			if (!notifyIds.contains(id)) {
				n.defaults = Notification.DEFAULT_ALL;
			}
		}
		notify(id, n);
	}
	
	public void notifyByReceiver(int notifyId,int questionId,String title,
			String message,Class<?> contextClass){
		notifyByReceiver(notifyId, questionId, title, message,contextClass,false);
	}
	
	public void notifyByReceiver(int notifyId,int questionId,String title,
			String message,Class<?> contextClass,boolean isShowDialog){
		Intent resultIntent = new Intent(mContext,contextClass);
		// Only positive question ids are attached, under extra_question_id.
		if(questionId > 0)
			resultIntent.putExtra("extra_question_id", questionId);
		Intent nextIntent = new Intent("com.meldero.law.action.ACTIVITY_MAIN");
		if(isShowDialog){
			resultIntent.putExtra(KEY_ISSHOW, true);
			resultIntent.putExtra(KEY_MESSAGE, message);
		}
		resultIntent.putExtra("extra_onback_intent", nextIntent);
		// notifyId also serves as the request code, so each notification id gets its own
		// PendingIntent and its extras are not overwritten by other ids.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(title)
		.setContentText(message)
		.setTicker(message);
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.getNotification();
		// When the do-not-disturb preference is on, the defaults are skipped entirely, even for a
		// new id.
		if(!AppDelegate.getInstance().getSharedPreference().isNotDistubMe()){
			if (!notifyIds.contains(notifyId)) {
				notification.defaults = Notification.DEFAULT_ALL;
			}
		}
		notify(notifyId,notification);
	}
	
    /**
     * Same flow as the question overload, but it attaches an int extra under any key the caller
     * gives.
     */
    public void notifyByReceiver(int notifyId ,String key ,int value ,String title, String message,Class<?> contextClass,boolean isShowDialog){
    	
    	Intent resultIntent = new Intent(mContext,contextClass);
    	resultIntent.putExtra(key, value);
		Intent nextIntent = new Intent("com.meldero.law.action.ACTIVITY_MAIN");
		if(isShowDialog){
			resultIntent.putExtra(KEY_ISSHOW, true);
			resultIntent.putExtra(KEY_MESSAGE, message);
		}
		resultIntent.putExtra("extra_onback_intent", nextIntent);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(title)
		.setContentText(message)
		.setTicker(message);
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.getNotification();
		if(!AppDelegate.getInstance().getSharedPreference().isNotDistubMe()){
			if (!notifyIds.contains(notifyId)) {
				notification.defaults = Notification.DEFAULT_ALL;
			}
		}
		notify(notifyId,notification);
    }
	private void notify(int id, Notification n) {
		nm.notify(id, n);
		// Recorded after posting; posting an id again leaves one entry because the set ignores
		// duplicates.
		notifyIds.add(id);
	}

	public void cancel(int id) {
		nm.cancel(id);
		notifyIds.remove(id);
	}

	public void cancelAll() {
		// Only ids posted through this instance are cancelled here.
		for (int id : notifyIds) {
			nm.cancel(id);
		}
		notifyIds.clear();
	}

	boolean checkSameNotification(int id) {
		return false;
	}

}
