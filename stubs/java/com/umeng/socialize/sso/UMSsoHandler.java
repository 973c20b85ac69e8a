/*
 * Stand-in for the UMeng SDK (com.umeng.socialize.sso.UMSsoHandler): a platform that signs in
 * through another app and gets its answer in onActivityResult.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
