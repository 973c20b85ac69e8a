/*
 * Lets a signed-in user change their login password, then signs them out and opens the login
 * screen. A click on the confirm button runs checkInputIsNull; if it throws, the exception message
 * is shown in a one-button dialog. If it passes, a progress indicator is shown and doModify calls
 * the account manager's modifyPassword on a background thread. On success, the user's role is read
 * and passed through doSignOut to onSignOut on the UI thread, which clears IM and stored
 * preferences and starts the login activity. Server-side failures go to
 * onHandleModifyPasswordException on the UI thread.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_setting_modify_password)
public class ActivitySettingModifyPassWord extends ActivityBase{
	
	/**
	 * Log tag for the sign-out failure message in doSignOut.
	 */
	private static final String TAG = ActivitySettingModifyPassWord.class.getSimpleName();

	@ViewById(R.id.edt_cg_setting_modify_pwd_old)
	CGEditTextDeleteBtn cgEdtOld;
	@ViewById(R.id.edt_cg_setting_modify_pwd_new)
	CGEditTextDeleteBtn cgEdtNew;
	@ViewById(R.id.edt_cg_setting_modify_pwd_sure)
	CGEditTextDeleteBtn cgEdtNewSure;
	@ViewById(R.id.btn_setting_modify_pwd_sure)
	Button btnSure;
	
	@AfterViews
	void init(){
		setActivityTitle(R.string.setting_set_update_login_pwd);
	}

	/**
	 * Validation runs before showProgress, so bad input never shows the indicator. doModify
	 * returns at once and reports its own failures through onHandleModifyPasswordException, not
	 * through this catch.
	 */
	@Click({R.id.btn_setting_modify_pwd_sure})
	void prepareModify(){
		try {
			checkInputIsNull();
			showProgress();
			doModify();
		} catch (Exception e) {
			showCustomDialoOneButtonClose(e.getMessage());
		}
	}
	
	@Background
	void doModify(){
		// Reads the same fields that checkInputIsNull just validated. The confirmation field is
		// not reread because it already equals newPwd.
		final String oldPwd = cgEdtOld.getText().toString();
		final String newPwd = cgEdtNew.getText().toString();
		final IAccountManager iManager = AppDelegate.getInstance().getAccountManager();
		try {
			// An exception from the network check, the password change or the user-info lookup
			// lands in the catch below, so doSignOut runs only after all three succeed.
			CGUtil.checkNetworkAvailable(ActivitySettingModifyPassWord.this);
			iManager.modifyPassword(oldPwd, newPwd);
			// The role is captured here and passed down, so onSignOut can pick the login type
			// after it has cleared the stored preference data.
			int role = iManager.getUserInfo().getRole();
			doSignOut(role);
		} catch (Exception e) {
			onHandleModifyPasswordException(e);
		}
	}
	@UiThread
	void onHandleModifyPasswordException(Exception e){
		hideProgress();
		// Only CommonException codes 40101 and 40001 get their own message and return early. For
		// example, code 50000 or an IOException falls through to onHandleException.
		if(e instanceof CommonException){
			CommonException mCommonException = (CommonException)e;
			int code = mCommonException.getCode();
			switch (code) {
			case 40101:{//旧密码错误
				showCustomDialoOneButtonClose(getString(R.string.err_password_old_wrong));
			}
				return ;
			// Code 40001 shows the generic password-update failure text.
			case 40001:{
				showCustomDialoOneButtonClose(getString(R.string.setting_set_update_login_pwd_failed));
			}
				return ;
			default:
				break;
			}
		}
		onHandleException(e);
	}

	/**
	 * A failed sign-out is only logged; onSignOut still runs, so the local session is torn down
	 * even when the server call fails.
	 */
	@Background
	void doSignOut(int role) {  
		// 在后台线程中执行请求
        IAccountManager iManager = AppDelegate.getInstance().getAccountManager();
        try {
			iManager.signOut();
		} catch (Exception e) {
			LogUtils.e(TAG, "==>signOut occur exception!");
			e.printStackTrace();
		}
        onSignOut(role);
    }
	@UiThread
	void onSignOut(int role){
		// Closes the indicator that prepareModify opened; on the success path this is the only
		// place it is hidden.
		hideProgress();
		//退出IM
		IMProxyImplV3.getProxy().logoutLeanCloud(false);
		//清除sp信息
		AppDelegate.getInstance().getSharedPreference().clearInfo();
		// Extras for the login screen: an empty phone number, and a login type of 2 when the role
		// is 2, otherwise 1 (for example, role 0 or 1 gives 1).
		Bundle bundle = new Bundle();
		bundle.putString("extra_phone_number", "");
		if(role==2)
			bundle.putInt("extra_login_type",2);
		else
			bundle.putInt("extra_login_type",1);
		
		showToast(getString(R.string.password_update_over));
		// The login activity starts with the task cleared, and finish() also removes this screen.
		AppDelegate.getInstance().goToActivityWithBundleCleanActivityTask(this, "com.meldero.law.action.ACTIVITY_LOGIN", bundle);
		finish();
	}
	
	//基本数据检测
	private void checkInputIsNull() throws Exception{
		// The checks run in a fixed order and the first failure throws, so only one message
		// appears at a time: each empty field (old, new, confirm), then format, then new equal to
		// old, then a confirmation mismatch.
		final String oldPwd = cgEdtOld.getText().toString();
		final String newPwd = cgEdtNew.getText().toString();
		final  String surePwd = cgEdtNewSure.getText().toString();

		//检测空
		if(TextUtils.isEmpty(oldPwd)){
			throw new Exception(getString(R.string.notice_password_is_null_old));		
		}
		if(TextUtils.isEmpty(newPwd)){
			throw new Exception(getString(R.string.notice_password_is_null_new));		
		}
		if(TextUtils.isEmpty(surePwd)){
			throw new Exception(getString(R.string.notice_password_is_null_new_sure));		
		}

		//密码不能包含空格，至少为6位
		if(oldPwd.lastIndexOf(" ") >=0
				||newPwd.lastIndexOf(" ") >=0
				||surePwd.lastIndexOf(" ") >=0
				||oldPwd.length()<6
				||newPwd.length()<6
				||surePwd.length()<6){
			// lastIndexOf(" ") >= 0 is true for a space at any position, so "ab cdef" lands here,
			// as does the five-character "abcde".
			throw new Exception(getString(R.string.err_password_format));		
		}
		// Example: old "abc123" with new "abc123" passes the format check and fails here; new
		// "abc1234" with confirm "abc1235" fails at the next check.
		if(newPwd.equals(oldPwd)){
			throw new Exception(getString(R.string.err_password_old_equals_new));		
		}
		if(!newPwd.equals(surePwd)){
			throw new Exception(getString(R.string.err_password_not_equals_sure_password_modify));		
		}
	}
}
