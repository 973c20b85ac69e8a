/*
 * Stand-in for the UMeng SDK (com.umeng.socialize.weixin.view.WXCallbackActivity), the screen
 * WeChat opens to hand back a share result. The stand-in never opens WeChat, so no result ever
 * comes: the screen just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
