/*
 * Stand-in for the UMeng SDK (com.umeng.socialize.bean.SocializeConfig): only the members the app
 * calls.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/**
	 * Returns the SSO platform that started the activity with this request code. The stand-in
	 * opens no other app, so no request code belongs to one and the answer is null.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
