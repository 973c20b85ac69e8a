/*
 * Shows the registration agreement by loading the bundled license.html asset into a WebView with
 * JavaScript enabled, once the WebView field has been bound.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/** 
 * 说明: 注册用户协议
 */

@EActivity(R.layout.activity_register_agreement)
public class ActivityRegisterAgreement extends ActivityBase{
	
	public static final String ENCODING = "utf-8";
	
	/**
	 * Must be assigned before afterView runs, because afterView dereferences it without a null
	 * check.
	 */
	@ViewById(R.id.webView_agreement)
	WebView webView;
	
	@AfterViews
	@SuppressLint("SetJavaScriptEnabled") 
	void afterView(){
		setActivityTitle(R.string.title_register_agreement);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/license.html");
	}
}
