package com.meldero.law.orders;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.HttpServerConfig;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 网页界面：显示 extra_webview_url 的网页，标题为 extra_title；只传入 extra_order_id 时显示该订单的支付页。
 * canGoBack 为 true 时，返回键先在网页内后退，退到第一页才关闭界面。
 */
@EActivity(R.layout.activity_webview)
public class ActivityWebView extends ActivityBase {

	@ViewById(R.id.progressBar)
	ProgressBar progressBar;

	@ViewById(R.id.webview)
	WebView webView;

	/**
	 * 订单ID（支付时传入）；没有传入时为 -1。
	 */
	@Extra("extra_order_id")
	int orderId = -1;

	@Extra("extra_webview_url")
	String finalUrl;

	@Extra("extra_title")
	String title;

	@Extra("canGoBack")
	boolean canGoBack = false;

	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	void init() {
		// 没有标题时保留默认的应用名
		if (!TextUtils.isEmpty(title)) {
			setActivityTitle(title);
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本界面内打开
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (100 == newProgress) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});

		if (!TextUtils.isEmpty(finalUrl)) {
			webView.loadUrl(finalUrl);
		} else if (orderId > 0) {
			// 订单的支付页由后台提供
			webView.loadUrl(HttpServerConfig.getHttpURL(null) + "/pay/" + orderId + "?sid="
					+ AppDelegate.getInstance().getAccountManager().getSessionId());
		}
	}

	@Override
	public void onBackPressed() {
		if (canGoBack && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
