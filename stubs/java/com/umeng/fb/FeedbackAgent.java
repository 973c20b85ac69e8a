/*
 * Stand-in for the UMeng SDK (com.umeng.fb.FeedbackAgent): only the members the app calls.
 * There is no UMeng feedback server behind the stand-in: nothing is fetched or sent.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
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
	 * Opens the real SDK's feedback conversation screen, which talks to the UMeng server. There is
	 * no such screen or server here, so nothing opens.
	 */
	public void startFeedbackActivity() {
	}

	/**
	 * Uploads the user's contact info in the real SDK (a network call, so the app runs it off the
	 * UI thread). Nothing is sent here.
	 */
	public void updateUserInfo() {
	}
}
