package com.meldero.law.umengfeedback;

import android.app.Activity;

import com.umeng.fb.FeedbackAgent;

/**
 * Single shared entry to UMeng feedback: startFeedback opens the feedback conversation over the
 * given activity.
 */
public class UmengFeedbackProxy {

	private static UmengFeedbackProxy mInstance;

	private UmengFeedbackProxy() {

	}

	public static synchronized UmengFeedbackProxy getInstance() {
		if (mInstance == null) {
			mInstance = new UmengFeedbackProxy();
		}
		return mInstance;
	}

	public void startFeedback(Activity activity) {
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();
	}
}
