/*
 * Stand-in for the UMeng SDK (com.umeng.fb.FeedbackAgent): only the members the app calls.
 * There is no UMeng feedback server behind the stand-in: nothing is fetched or sent. The feedback
 * screen is the stand-in ConversationActivity, which keeps what the user writes on the device.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/**
	 * Fetches new developer replies in the real SDK. There are none without a server.
	 */
	public void sync() {
	}

	/**
	 * Turns on voice feedback in the real SDK's feedback screen. Nothing to turn on here.
	 */
	public void openAudioFeedback() {
	}

	/**
	 * Turns on reply pushes in the real SDK. No reply is ever pushed here.
	 */
	public void openFeedbackPush() {
	}

	/**
	 * Opens the feedback conversation screen (ConversationActivity), as the real SDK does.
	 */
	public void startFeedbackActivity() {
		mContext.startActivity(new Intent(mContext, ConversationActivity.class));
	}

	/**
	 * Uploads the user's contact info in the real SDK (a network call, so the app runs it off the
	 * UI thread). Nothing is sent here.
	 */
	public void updateUserInfo() {
	}
}
