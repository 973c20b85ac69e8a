/*
 * Stand-in for the UMeng SDK (com.umeng.socialize.controller.UMSocialService): only the members the
 * app calls. The share board is a plain dialog in the app that shows what would be shared; it
 * opens no outside app and sends nothing, and it closes on its cancel button or on
 * dismissShareBoard.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;
	private BaseShareContent mShareMedia;
	private Dialog mShareBoard;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	/**
	 * A platform's own title, text and link. null leaves only the plain share content.
	 */
	public void setShareMedia(BaseShareContent shareMedia) {
		mShareMedia = shareMedia;
	}

	/**
	 * Opens the share board over the activity. A board that is still open is closed first.
	 */
	public void openShare(Activity activity, boolean forceSso) {
		dismissShareBoard();
		String title = null;
		StringBuilder message = new StringBuilder();
		if (mShareMedia != null) {
			title = mShareMedia.getTitle();
			append(message, mShareMedia.getShareContent());
			append(message, mShareMedia.getTargetUrl());
		} else {
			append(message, mShareContent);
		}
		mShareBoard = new AlertDialog.Builder(activity)
				.setTitle(TextUtils.isEmpty(title) ? "分享" : title)
				.setMessage(message.toString())
				.setNegativeButton("取消", null)
				.create();
		mShareBoard.show();
	}

	/**
	 * Closes the share board if it is open.
	 */
	public void dismissShareBoard() {
		if (mShareBoard != null && mShareBoard.isShowing()) {
			mShareBoard.dismiss();
		}
		mShareBoard = null;
	}

	private static void append(StringBuilder message, String text) {
		if (!TextUtils.isEmpty(text)) {
			if (message.length() > 0) {
				message.append('\n');
			}
			message.append(text);
		}
	}
}
