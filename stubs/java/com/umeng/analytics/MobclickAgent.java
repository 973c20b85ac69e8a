/*
 * Stand-in for the UMeng SDK (com.umeng.analytics.MobclickAgent): only the members the app calls.
 * The stand-in sends no statistics anywhere, so the calls do nothing visible.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	/**
	 * Starts a page session in the real SDK. Nothing is counted or sent here.
	 */
	public static void onResume(Context context) {
	}

	/**
	 * Ends the page session that onResume started. Nothing is counted or sent here.
	 */
	public static void onPause(Context context) {
	}
}
