/*
 * Signs a user or lawyer in, taking the role from the extra_login_type extra, where 2 means
 * lawyer. Input is checked on the UI thread, and the sign-in runs on a background thread with the
 * channel read from manifest meta-data. On success it returns to the UI thread to start push and
 * post-login setup. whereForgotPattern then chooses whether the stored lock pattern is cleared,
 * replaced through LockPatternActivity or closed before the main screen opens with the received
 * extras. The forgot-password and register links open the register screen for a result that can
 * fill in the phone number.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGLockPatternUtil;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录 注册 忘记密码
 */
@SuppressLint("ResourceAsColor")
@EActivity(R.layout.activity_login)
public class ActivityLogin extends ActivityBase {

    /**
     * These are the extra keys this screen reads; ActivityLoading sets both when it builds its
     * forgot-pattern intent.
     */
    public static final String EXTRA_FORGOT_PATTERN = "extra_forgot_pattern";
    public static final String EXTRA_WHERE_FORGET_PATTERN = "extra_login_reason";

    @ViewById(R.id.edt_name)
    CGEditTextDeleteBtn edtNumber;
    @ViewById(R.id.edt_pwd)
    CGEditTextDeleteBtn edtPassword;
    @ViewById(R.id.btn_login)
    Button btnLogin;
    @ViewById(R.id.textView_forget_pwd)
    TextView tvForgetPwd;
    @ViewById(R.id.textView_to_register)
    TextView tvToRigster;
    @ViewById(R.id.vg_scrollview)
    ScrollView vgScrollView;

    boolean isLawyer = false;

    @Extra(EXTRA_FORGOT_PATTERN)
    boolean isForgotPattern = false;
    @Extra(EXTRA_WHERE_FORGET_PATTERN)
    int whereForgotPattern = -1;

    @AfterViews
    void init() {
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the field stays
        // blank.
        String number = bundle.getString("extra_phone_number");
        if (!TextUtils.isEmpty(number)) {
            edtNumber.setText(number);
        }
        // getInt returns 0 when the extra is missing, so only an explicit 2 selects the lawyer
        // title and lawyer sign-in.
        isLawyer =
                bundle
                        .getInt("extra_login_type") == 2;
        if (isLawyer) {
            setActivityTitle(R.string.btn_login_lawyer);
        } else {
            setActivityTitle(R.string.btn_login_user);
        }
        btnLogin.setText(R.string.btn_login);
        vgScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoftInputMethod();
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // after the keyboard closes.
                return false;
            }
        });
    }

    @Click(R.id.btn_login)
    void toLogin() {
        try {
            String number = edtNumber.getText().toString();
            String pwd = edtPassword.getText().toString();
            // A validation failure throws before showProgress, so no progress is shown and doLogin
            // does not start; the exception message becomes the dialog text.
            checkNumberAndPwd(number, pwd);
            showProgress();
            doLogin();
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }


    @Click(R.id.textView_forget_pwd)
    void toFotgetPwd() {
        doFotgetPwd();
    }

    @Click(R.id.textView_to_register)
    void toRegister() {
        doRegister();
    }

    @Background
    void doLogin() {
        // The fields are read again here rather than passed in; they hold the values validated in
        // toLogin unless they were edited in between.
        String number = edtNumber.getText().toString();
        String pwd = edtPassword.getText().toString();
        IAccountManager manager = AppDelegate.getInstance().getAccountManager();
        try {
            CGUtil.checkNetworkAvailable(this);
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channelUmeng = appInfo.metaData.getString("UMENG_CHANNEL");

            manager.signIn(number, pwd, isLawyer, channelUmeng);
            onDoLoginResult();
        } catch (Exception e) {
            // Every exception in the try hides the progress first, because onDoLoginResult will
            // not run.
            hideProgress();
            if (e instanceof CommonException) {
                CommonException mCommonException = (CommonException) e;
                int code = mCommonException.getCode();
                switch (code) {
                    // For code 40004 the message is chosen by the login type extra and
                    // onHandleException is skipped; every other code, and every exception that is
                    // not a CommonException, goes to onHandleException.
                    case 40004:
                        if (getIntent().getExtras().getInt("extra_login_type") == 2) {
                            showCustomDialoOneButtonClose(getString(R.string.err_user_role_wrong_to_login_user));
                        } else {
                            showCustomDialoOneButtonClose(getString(R.string.err_user_role_wrong_to_login_lawyer));
                        }
                        return;
                    default:
                        break;
                }
            }
            onHandleException(e);
        }
    }

    @UiThread
    void onDoLoginResult() {
        hideProgress();
        // Runs on the UI thread, and only after signIn returned without throwing.
        AppDelegate.getInstance().getPushManager().init();
        AppDelegate.getInstance().initAfterLoginSuccess();
        toMainActivity();
    }

    private void toMainActivity() {
        // 1000 comes from ActivityLoading's forgot-pattern intent; 1001 opens the pattern creator
        // and leaves opening main to onModifyPatternResult; 1002 clears the pattern, shows a toast
        // and then opens main.
        switch (whereForgotPattern) {
            case 1000:
                clearOldPattern();
                startMainActivity();
                break;
            case 1001:
                modifyPattern();
                break;
            case 1002:
                closePattern();
                startMainActivity();
                break;
            default:
                startMainActivity();
                break;
        }
    }

    private void startMainActivity() {
        Bundle bundle = getIntent().getExtras();
        AppDelegate.getInstance().goToActivityWithBundleCleanActivityTask(this, "com.meldero.law.action.ACTIVITY_MAIN", bundle);
    }

    private void closePattern() {
        clearOldPattern();
        showToast(R.string.toast_close_pattern);
    }

    private void modifyPattern() {
        try {
            CGFileUtil.checkSDCardAvailable();
            Intent itt = new Intent(this, LockPatternActivity.class);
            itt.putExtra("com.daixw.theme", R.style.Alp_Theme_Pnc);
            itt.setAction("com.daixw.create_pattern");
            // Request code 1004 routes the result to onModifyPatternResult.
            startActivityForResult(itt, 1004);
        } catch (SDCardNotFoundException e) {
            showToast(R.string.no_sdcard_for_lockpattern);
        }
    }

    @OnActivityResult(1004)
    void onModifyPatternResult(int result, Intent itt) {
        if (result == RESULT_OK) {
            try {
                // The new pattern is stored as a string, and the lock is switched on in the same
                // call.
                char[] pattern = itt.getCharArrayExtra("com.daixw.pattern");
                String patternString = new String(pattern);
                CGLockPatternUtil.setPatternLockOn(true, patternString);
                showToast(R.string.toast_modify_pattern_success);
            } catch (SDCardNotFoundException e) {
                showToast(R.string.no_sdcard_for_lockpattern);
            }
        } else {
            showToast(R.string.toast_give_up_modifying_pattern);
        }
        // Main opens whether the new pattern was saved, declined or could not be saved for lack of
        // an SD card.
        startMainActivity();
    }

    private void clearOldPattern() {
        try {
            // Switching the lock off with a null pattern drops the stored one; without an SD card
            // only a toast is shown, and login continues.
            CGLockPatternUtil.setPatternLockOn(false, null);
        } catch (SDCardNotFoundException e) {
            showToast(R.string.no_sdcard_for_lockpattern);
        }
    }

    private void checkNumberAndPwd(String number, String pwd) throws Exception {
        if (TextUtils.isEmpty(number)) {
            throw new Exception(getString(R.string.notice_phonenumber_is_null));
        }
        // Accepts eleven digits that start with 1 followed by 3, 4, 5, 7 or 8: 13812345678 passes,
        // while 12812345678 fails on the second digit.
        Pattern p = Pattern.compile("^(1(3|4|5|7|8)\\d{9})$");
        Matcher matcher = p.matcher(number);
        if (!matcher.matches()) {
            throw new Exception(getString(R.string.err_phonenumber_format));
        }
        if (TextUtils.isEmpty(pwd)) {
            throw new Exception(getString(R.string.notice_password_is_null));
        }
        // The checks run in order and stop at the first failure; a five-character password such as
        // abc12 fails here.
        if (pwd.length() < 6) {
            throw new Exception(getString(R.string.err_password_format));
        }
    }

    private void doFotgetPwd() {
        Bundle bundle = getIntent().getExtras();
        // true asks the register screen for the forgot-password flow and false for registration;
        // both calls pass on the extras this screen received.
        bundle.putBoolean("extra_register_type", true);
        AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_REGISTER", bundle);
    }

    private void doRegister() {
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("extra_register_type", false);
        AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_REGISTER", bundle);
    }

    @Override
    protected void onActivityResult(int requesCode, int result, Intent intent) {
        // Only successful results are handled; a non-empty extra_phone_number in the returned
        // intent replaces the number field.
        if (result == RESULT_OK) {
            super.onActivityResult(requesCode, result, intent);
            String phoneNumber = intent.getStringExtra("extra_phone_number");
            if (!TextUtils.isEmpty(phoneNumber)) {
                edtNumber.setText(phoneNumber);
            }
        }
    }
}
