/*
 * Stand-in for the UMeng SDK (com.umeng.socialize.media.BaseShareContent): the text, title and
 * link of one platform's share.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}
}
