/*
 * Routes the app's login-success and logout broadcasts to two private handlers by comparing the
 * intent action with the two public constants. Every action is logged, and any other action falls
 * through with no effect.
 */
package com.meldero.law.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CGUserStateReceiver extends BroadcastReceiver {

	public static final String TAG = "CGUserStateReceiver";

	public static final String ACTION_LOGIN_SUCCESS = "com.meldero.action.LOGIN_SUCCESS";
	public static final String ACTION_LOGOUT = "com.meldero.action.LOGOUT";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Returns early on a null intent or action, so the log call and equals comparisons below
		// cannot throw.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		Log.i("CGUserStateReceiver: ", action);
		if (action.equals(ACTION_LOGIN_SUCCESS)) {
			// 用户登录成功
			onUserLoginsuccess(context);
		} else if (action.equals(ACTION_LOGOUT)) {
			// 用户退出登录
			onUserLogout(context);
		}
	}

	/**
	 * 用户登录成功
	 * 
	 * @param context
	 */
	private void onUserLoginsuccess(Context context) {

	}

	/**
	 * 用户退出登录
	 * 
	 * @param context
	 */
	private void onUserLogout(Context context) {
	}

}
