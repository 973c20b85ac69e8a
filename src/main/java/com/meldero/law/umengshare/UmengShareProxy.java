package com.meldero.law.umengshare;

import android.app.Activity;
import android.content.Intent;

import com.meldero.law.ActivityBase;
import com.meldero.law.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Single shared entry to UMeng share. init binds the activity that the share board opens over and
 * the text to share; share opens the board. The activity stays bound until the next init.
 */
public class UmengShareProxy {

	private static final UmengShareProxy PROXY = new UmengShareProxy();

	private static final String DESCRIPTOR = "com.umeng.share";

	// Created at once, so getController never returns null, even before the first init.
	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	private Activity mActivity;
	private String mContent;

	private UmengShareProxy() {

	}

	public final static synchronized UmengShareProxy getProxy() {
		return PROXY;
	}

	public UMSocialService getController() {
		return mController;
	}

	/**
	 * 分享本应用: the share text is the app name.
	 */
	public void init(ActivityBase activity) {
		init(activity, activity.getString(R.string.app_name));
	}

	/**
	 * Binds the activity and the share text. A title and link left from an earlier share(title,
	 * url) are dropped.
	 */
	public void init(Activity activity, String content) {
		mActivity = activity;
		mContent = content;
		mController.setShareContent(content);
		mController.setShareMedia(null);
	}

	/**
	 * Opens the share board with the text given to init.
	 */
	public void share() {
		mController.openShare(mActivity, false);
	}

	/**
	 * Opens the share board with this title and link, and the text given to init.
	 */
	public void share(String title, String url) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setShareContent(mContent);
		weixinContent.setTargetUrl(url);
		mController.setShareMedia(weixinContent);
		mController.openShare(mActivity, false);
	}

	/**
	 * Hands an activity result to the SSO platform that asked for it, if any.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
