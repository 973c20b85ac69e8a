/*
 * Shows the outcome of a retry of the LeanCloud login that uses the stored LeanCloud id. It first
 * checks the network, then passes the login result to onHandledLoginLeanCloudResult, which
 * subclasses can override. Each step ends in a toast.
 */
package com.meldero.law.im.ui;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.utils.CGUtil;

public class ActivityBaseWithIMService extends ActivityBase {

	public void handleLoginLeanCloudFailed(){
		try {
			CGUtil.checkNetworkAvailable(this);
			IMProxyImplV3.getProxy().loginLeanCloud(AppDelegate.getInstance().getSharedPreference().getLeanCloudId(),
			new IMProxy.OnLoginLeanCloudCallback() {
				
				@Override
				public void onLoging() {
					// Called while the login is still in progress, so the user is told the network
					// is slow instead of seeing nothing.
					showToast(R.string.toast_slow_network);
					
				}
				
				@Override
				public void onLoginResult(boolean isSuccess) {
					
					onHandledLoginLeanCloudResult(isSuccess);
				}
			});
		} catch (NoNetrworkException e) {
			showToast(R.string.msg_set_network);
		}
	}
	
	public void onHandledLoginLeanCloudResult(boolean isSuccess){
		if(isSuccess){
			showToast(R.string.toast_connect_im_success);
		}else{
			showToast(R.string.toast_connect_im_failed);
		}
	}
}
