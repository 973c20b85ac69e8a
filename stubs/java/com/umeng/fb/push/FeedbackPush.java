/*
 * Stand-in for the UMeng SDK (com.umeng.fb.push.FeedbackPush): only the members the app calls.
 * There is no UMeng feedback server behind the stand-in, so no reply is ever pushed.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

	private static FeedbackPush sInstance;

	private FeedbackPush() {
	}

	public static synchronized FeedbackPush getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FeedbackPush();
		}
		return sInstance;
	}

	/**
	 * Registers for feedback replies in the real SDK. With no feedback server there is nothing to
	 * register for.
	 */
	public void init(boolean debug) {
	}
}
