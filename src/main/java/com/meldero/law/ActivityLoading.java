/*
 * Decides which screen follows the splash. It reads two channel values from manifest meta-data off
 * the UI thread and may show a channel badge. After a delay it opens the guide, login choice or
 * main screen, or a pattern unlock, and finishes itself. A user saved in shared preferences
 * together with an active pattern lock routes through LockPatternActivity, whose result under
 * request code 1000 decides whether main is opened.
 */
package com.meldero.law;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.utils.CGLockPatternUtil;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

/**
 * 注意 此activity不允许继承父类
 */
@EActivity(R.layout.activity_loading)
public class ActivityLoading extends Activity {

	@ViewById(R.id.imgView_channel_360)
	ImageView imgChannel360;

	@AfterViews
	void afterViews() {
		init();
	}

	@Background
	protected void init() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// TextUtils.equals treats two missing (null) values as equal, so that case also takes
			// the badge path.
			String channel360 = appInfo.metaData.getString("FIRST_PUBLISH");
			String channelUmeng = appInfo.metaData.getString("UMENG_CHANNEL");
			if (TextUtils.equals(channel360, channelUmeng)) {
				// The badge path waits 500 ms and then calls onInited, whose own 1000 ms delay
				// still applies, so the badge is visible about a second before navigation.
				onInited360();
			} else {
				onInited();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On this failure only the stack trace is printed, and neither onInited method runs.
			e.printStackTrace();
		}
	}

	@UiThread(delay = 500)
	void onInited360() {
		imgChannel360.setVisibility(View.VISIBLE);
		onInited();
	}

	@UiThread(delay = 1000)
	protected void onInited() {
		CGSharedPreferenceImpl cgsp = AppDelegate.getInstance().getSharedPreference();
		// Version check example: an installed version code of 12 against a stored 11 reopens the
		// guide even for a returning user.
		if (cgsp.isFirstLaunched() || CGUtil.getAppVersionCode(this) > cgsp.getVersionCode()) {
			AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_GUIDE");
			finish();
		} else {
			BaseInfo info = AppDelegate.getInstance().getSharedPreference().getUserInfo();
			if (info != null) {
				if (shouldUnlockPatternPassword()) {
					String lockPattern = null;
					try {
						lockPattern = CGLockPatternUtil.getLockPattern();
					} catch (SDCardNotFoundException e) {
						e.printStackTrace();
					}
					// If no pattern is obtained, this screen closes without entering main.
					if (lockPattern != null) {
						tryUnlockPattern(1000, lockPattern);
					} else {
						finish();
					}
				} else {
					AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_MAIN");
					finish();
				}
			} else {
				AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_LOGIN_CHOOSE");
				finish();
			}
		}
	}

	protected boolean shouldUnlockPatternPassword() {
		LawApp lawApp = (LawApp) getApplication();
		boolean patternLockOn = CGLockPatternUtil.isPatternLockOn();
		// True only when the app is not already marked pattern-locked and a pattern lock is
		// switched on; the single & evaluates both sides.
		return  (!lawApp.isPatternLocked()) & patternLockOn; 
	}

	void tryUnlockPattern(int requestCode, String lockPattern) {
		Intent itt = new Intent(this, LockPatternActivity.class);
		itt.setAction("com.daixw.compare_pattern");
		itt.putExtra("com.daixw.theme", R.style.Alp_Theme_Pnc);
		itt.putExtra("com.daixw.pattern", lockPattern.toCharArray());
		// The nested intent lets the pattern screen open ActivityLogin for a forgotten pattern.
		// The value 1000 makes that login screen clear the old pattern after sign-in, and the role
		// keeps the same login type.
		Intent ittResetPattern = ActivityLogin_.intent(this).get();
		ittResetPattern.putExtra(ActivityLogin.EXTRA_FORGOT_PATTERN, true);
		ittResetPattern.putExtra(ActivityLogin.EXTRA_WHERE_FORGET_PATTERN, 1000);
		ittResetPattern.putExtra("extra_login_type", AppDelegate.getInstance().getAccountManager().getRole());
		itt.putExtra("com.daixw.intent_activity_forgot_pattern", ittResetPattern);
		startActivityForResult(itt, requestCode);
	}

	@OnActivityResult(1000)
	protected void onUnlockPatternResult(int result) {
		// Any result other than RESULT_OK, including cancel, closes this screen without opening
		// main.
		if (result != RESULT_OK) {
			finish();
		} else {
			AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_MAIN");
			finish();
		}
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}
}
