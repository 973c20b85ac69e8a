/*
 * Settings screen that shows stored preferences in three checkboxes, signs the user out and opens
 * the password screen. It also turns a pattern lock on, off or changes it through
 * LockPatternActivity. Pattern changes are chains of activity requests: 1003 creates a pattern,
 * 1002 verifies the current one and then turns the lock off, and 1001 verifies it and then starts
 * 1004 to create a replacement. After each step the checkbox and the modify row are set to match
 * the outcome, and the checkbox is reverted on cancel or on a failed SD card check. Sign-out makes
 * the account call on a background thread and then clears local state on the UI thread.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGNotificationCenter;
import com.meldero.law.R;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGLockPatternUtil;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

@EActivity(R.layout.activity_setting)
public class ActivitySetting extends ActivityBase implements View.OnClickListener {

	public static final String TAG = "ActivitySetting";

    /**
     * Visible only while the pattern lock is on; each pattern result handler switches it.
     */
    @ViewById(R.id.vg_modify_pattern)
    LinearLayout vgModifyPattern;

	@ViewById(R.id.checkbox_recieve_user_ask)
	CompoundButton tbRecieveUserAsk;
	@ViewById(R.id.vg_toggle_recieve_user_ask)
    RelativeLayout vgToggleRecieveUserAsk;

	@ViewById(R.id.checkbox_create_pattern)
	CompoundButton tbCreatePattern;

	@ViewById(R.id.checkbox_distub_me)
	CompoundButton tbNotDistubMe;

    @ViewById(R.id.textview_modify_pwd)
    TextView tvModifyPwd;
    @ViewById(R.id.textview_sign_out)
    TextView tvSignOut;

    @AfterViews
    void initView() {
		setActivityTitle(R.string.setting_set);
		// role 2 users get the option to receive user questions
		if(AppDelegate.getInstance().getSharedPreference().getRole()==2) {
			vgToggleRecieveUserAsk.setVisibility(View.VISIBLE);
			tbRecieveUserAsk.setChecked(AppDelegate.getInstance().getSharedPreference().isRecieveUserAsk());
			tbRecieveUserAsk.setOnClickListener(this);
		}
		tbCreatePattern.setChecked(CGLockPatternUtil.isPatternLockOn());
		// Click listeners fire only on user taps, not on setChecked. The programmatic setChecked
		// calls in the result handlers therefore never re-enter onClick.
		tbCreatePattern.setOnClickListener(this);
		vgModifyPattern.setVisibility(tbCreatePattern.isChecked()?View.VISIBLE:View.GONE);
		tbNotDistubMe.setChecked(AppDelegate.getInstance().getSharedPreference().isNotDistubMe());
		tbNotDistubMe.setOnClickListener(this);
	}

	@Click(R.id.textview_sign_out)
    void praparedSignOut(){
        // Only a positive listener is given. Progress is shown before the background call and
        // hidden again in onSignOut.
        showCustomDialogTwoButton(getString(R.string.notice_sign_out), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                showProgress();
                doSignOut();
                dialog.dismiss();
            }
        });
    }
	/**
	 * Runs on a background thread. A failing signOut is only logged, so onSignOut still runs and
	 * local state is cleared even if the account call failed.
	 */
	@Background
	void doSignOut(){
		IAccountManager iManager = AppDelegate.getInstance().getAccountManager();
		try {
			iManager.signOut();
		} catch (Exception e) {
			LogUtils.e(TAG, "==>signOut occur exception!");
			e.printStackTrace();
		}
		onSignOut();
	}

	@UiThread
	void onSignOut(){
		hideProgress();
		IMProxyImplV3.getProxy().logoutLeanCloud(false);
		AppDelegate.getInstance().getSharedPreference().clearInfo();
		CGNotificationCenter.getInstance(this).cancelAll();
		showToast(R.string.toast_setting_sign_out_over);
		AppDelegate.getInstance().goToActivityCleanActivityTask(this, "com.meldero.law.action.ACTIVITY_LOGIN_CHOOSE");
		finish();
	}

	@Click(R.id.textview_modify_pwd)
    void praparedModifyPwd(){
        AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_SETTING_MODIFY_PASSWORD");
    }

	@Override
	public void onClick(View v) {
		// CompoundButton toggles itself before calling its click listener, so isChecked already
		// returns the new state.
		if(v.getId()==R.id.checkbox_recieve_user_ask){
			toggleRecieveUserAsk(tbRecieveUserAsk.isChecked());
		}
		else if(v.getId()==R.id.checkbox_create_pattern) {
			toggleLockPattern(tbCreatePattern.isChecked());
		}
		else if(v.getId()==R.id.checkbox_distub_me) {
			toggleNotDistubMe(tbNotDistubMe.isChecked());
		}
	}

	void toggleRecieveUserAsk(boolean toggle){
		// Shows the toast matching the new state, then saves it.
		showToast(toggle?R.string.toast_recieve_user_ask:R.string.toast_not_recieve_user_ask);
		AppDelegate.getInstance().getSharedPreference().toggleRecieveUserAsk(toggle);
	}
	void toggleNotDistubMe(boolean toggle){
		// Mapping: true shows toast_not_distub_me and saves true.
		showToast(toggle?R.string.toast_not_distub_me:R.string.toast_distub_me);
		AppDelegate.getInstance().getSharedPreference().toggleDistubMe(toggle);
	}

	/**
	 * The SD card is checked first. If it is missing, the checkbox is reverted. For example, a tap
	 * that ticked it (isOpen true) unticks it again. Turning the lock off requires the current
	 * pattern to be verified first.
	 */
	void toggleLockPattern(boolean isOpen) {
		try {
			CGFileUtil.checkSDCardAvailable();
			if(isOpen){
				Intent itt = new Intent(this, LockPatternActivity.class);
				itt.putExtra("com.daixw.theme", R.style.Alp_Theme_Pnc);
				itt.setAction("com.daixw.create_pattern");
				startActivityForResult(itt, 1003);
			}else{
				tryUnlockPattern(1002);
			}
		} catch (SDCardNotFoundException e) {
			tbCreatePattern.setChecked(!isOpen);
			showToast(R.string.no_sdcard_for_lockpattern);
		}
	}

    /**
     * On RESULT_OK the returned char array is saved as the new pattern. If saving throws, the
     * checkbox is unticked again. Any other result also leaves it unticked.
     */
    @OnActivityResult(1003)
    void onCreatePatternResult(int result, Intent itt) {
        if(result == RESULT_OK){
            try{
                char[] pattern = itt.getCharArrayExtra("com.daixw.pattern");
                String patternString = new String(pattern);
                CGLockPatternUtil.setPatternLockOn(true, patternString);
                tbCreatePattern.setChecked(true);
                vgModifyPattern.setVisibility(View.VISIBLE);
            }catch (SDCardNotFoundException e) {
				e.printStackTrace();
				tbCreatePattern.setChecked(false);
				showToast(R.string.no_sdcard_for_lockpattern);
			}
        }else{
            tbCreatePattern.setChecked(false);
        }
    }

    /**
     * The current pattern must be verified under request 1001 before a new one can be drawn.
     */
    @Click(R.id.vg_modify_pattern)
    void modifyPattern(){
        tryUnlockPattern(1001);
    }
    /**
     * Only RESULT_OK changes anything. On cancel the old pattern stays and the checkbox is not
     * touched.
     */
    @OnActivityResult(1004)
    void onModifyPatternResult(int result, Intent itt) {
        if(result == RESULT_OK){
            try {
                char[] pattern = itt.getCharArrayExtra("com.daixw.pattern");
                String patternString = new String(pattern);
                CGLockPatternUtil.setPatternLockOn(true, patternString);
                tbCreatePattern.setChecked(true);
                vgModifyPattern.setVisibility(View.VISIBLE);
            }catch (SDCardNotFoundException e) {
				showToast(R.string.no_sdcard_for_lockpattern);
			}
        }
    }

	/**
	 * If reading the pattern throws, lockPattern stays null, the checkbox is re-ticked and nothing
	 * is started. When no pattern is returned, nothing is started.
	 */
	void tryUnlockPattern(int requestCode){
		String lockPattern = null;
		try {
			lockPattern = CGLockPatternUtil.getLockPattern();
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
			tbCreatePattern.setChecked(true);
		}
		if(lockPattern != null){
			Intent itt = new Intent(ActivitySetting.this, LockPatternActivity.class);
			itt.setAction("com.daixw.compare_pattern");
			itt.putExtra("com.daixw.theme", R.style.Alp_Theme_Pnc);
			itt.putExtra("com.daixw.pattern", lockPattern.toCharArray());

			// Nested Intent handed to LockPatternActivity for the forgot-pattern path. It carries
			// the request code as the login reason and the account role.
			Intent ittResetPattern = new Intent("com.meldero.law.action.ACTIVITY_LOGIN");
			ittResetPattern.putExtra("extra_forgot_pattern", true);
			ittResetPattern.putExtra("extra_login_reason", requestCode);
			ittResetPattern.putExtra("extra_login_type", AppDelegate.getInstance().getAccountManager().getRole());
			itt.putExtra("com.daixw.intent_activity_forgot_pattern", ittResetPattern);
			startActivityForResult(itt, requestCode);
		}
	}

    /**
     * Only 1001 and 1002 are handled here, and every code is still passed on to super afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001) {
            if(resultCode==RESULT_OK){
				try {
					CGFileUtil.checkSDCardAvailable();
					Intent itt = new Intent(ActivitySetting.this, LockPatternActivity.class);
					itt.putExtra("com.daixw.theme", R.style.Alp_Theme_Pnc);
					itt.setAction("com.daixw.create_pattern");
					// Verified under 1001, so drawing the replacement starts under 1004. A
					// cancelled 1001 does nothing.
					startActivityForResult(itt, 1004);
				} catch (SDCardNotFoundException e) {
					showToast(R.string.no_sdcard_for_lockpattern);
				}
            }
        }else if(requestCode == 1002) {
            if(resultCode==RESULT_OK){
                // Verified under 1002, so the row is hidden and the lock cleared. On cancel the
                // checkbox is re-ticked, because the tap that led here had unticked it.
                vgModifyPattern.setVisibility(View.GONE);
				try {
					CGLockPatternUtil.setPatternLockOn(false,null);
				} catch (SDCardNotFoundException e) {
					showToast(R.string.no_sdcard_for_lockpattern);
				}
            }else{
                tbCreatePattern.setChecked(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
