/*
 * Shows the signed-in user's enterprise details. afterViews shows progress and starts loadData,
 * which fetches the info off the main thread. loadData hands the result to onLoadDataSuccess, or
 * to onLoadDataError for three server codes, and sends every other failure to onHandleException.
 * Both outcome methods swap a fragment into the shell container. fragmentDetail is set only on
 * success, so the right title button reaches the detail fragment only then.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.enterprise.EnterpriseInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

/**
 * 企业用户信息Activity
 */
@EActivity(R.layout.activity_enterprise_userinfo_detail)
public class ActivityEnterpriseUserInfoDetail extends ActivityBase {

	/**
	 * Request code used when code 40007 opens the fill-info screen.
	 */
	public static final int REQUEST_FILL_ENTERPRISE_INFO = 0xCC;
	
	/**
	 * Stays null until a successful load, so rightBtnOnclick does nothing on the check-state or
	 * fill-info paths.
	 */
	FragmentEnterpriseUserDetail_ fragmentDetail = null;
	
	@AfterViews
	void afterViews() {
		setActivityTitle(R.string.title_enterprise_user_info_detail);
		showProgress();
		loadData();
	}

	@Background
	void loadData() {
		IEnterpriseManager manager = AppDelegate.getInstance().getEnterpriseManager();
		try {
			// 调用查看企业用户信息
			EnterpriseInfo info = manager.viewEnterpriseInfo(
					AppDelegate.getInstance().getAccountManager().getUserInfo().getUid(),
					AppDelegate.getInstance().getAccountManager().getSessionId());
			// 调用成功
			onLoadDataSuccess(info);
		}catch (Exception e) {
			// Only codes 40007, 40008 and 40009 are handled here; any other CommonException code,
			// or any other exception type, falls through to onHandleException.
			boolean handled = false;
			if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code) {
				case 40007:
				case 40008:
				case 40009:
					onLoadDataError(code, e.getMessage());
					handled = true;
					break;
				}
			}
			if (!handled) {
				onHandleException(e);
			}
		}
	}
	
	@UiThread
	void onLoadDataSuccess(EnterpriseInfo info) {
		hideProgress();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_enterprise_userinfo_detail", info);
		fragmentDetail = new FragmentEnterpriseUserDetail_();
		fragmentDetail.setArguments(bundle);
		showNewFragment(fragmentDetail);
	}
	
	@UiThread
	void onLoadDataError(int errorCode, String errorReason) {
		hideProgress();
		
		// 40007 opens the fill-info screen with view action 1 and closes this page 500 ms later.
		// 40008 and 40009 show the check-state fragment with the code and the server message.
		switch(errorCode) {
		case 40007:
			Intent itt = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
			itt.putExtra("extra_view_action", 1);
			startActivityForResult(itt, REQUEST_FILL_ENTERPRISE_INFO);
			mHandler.sendEmptyMessageDelayed(100, 500);
			break;
		case 40008:
		case 40009:
			Fragment fragment = new FragmentEnterpriseInfoCheckState_();
			Bundle args = new Bundle();
			args.putInt("extra_check_state", errorCode);
			args.putString("extra_check_failed_reason", errorReason);
			fragment.setArguments(args);
			showNewFragment(fragment);
			break;
		}
	}
	
	/**
	 * Replaces whatever fragment is in the container and tags it by class name;
	 * commitAllowingStateLoss lets this run from posted callbacks even after the activity state
	 * was saved.
	 */
	protected void showNewFragment(Fragment newFragment) {
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.vg_fragment_shell, newFragment, newFragment.getClass().getName())
		.commitAllowingStateLoss();
	}

	// 延时关闭当前页面
	private Handler mHandler = new Handler() {

		// Any message finishes the activity, then drops pending messages with the same what.
		@Override
		public void handleMessage(Message msg) {
			finish();
			removeMessages(msg.what);
		}
		
	};


	
	@Override
	protected void rightBtnOnclick() {
		if (fragmentDetail != null) {
			fragmentDetail.dispatchOnRightButtonClicked(this);
		}
	}
}
