/*
 * Drives a phone-number screen that runs in one of two modes chosen by the extra_register_type
 * boolean: account sign-up, or password reset when it is true. Tapping the code button first runs
 * the callback's onMobileCheck, which checks the network and the phone format. Only then does
 * getValidatorCode request an SMS code for the matching mode. The submit button validates every
 * field in checkInputWords before doRegister calls signUp or resetPassword. Network work runs in
 * @Background methods and results come back through @UiThread handlers, which either hand the
 * phone number back to the parent screen or map CommonException codes to dialogs.
 */
package com.meldero.law;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.im.ui.SmsIdentifyingCodeButton;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EActivity(R.layout.activity_register)
public class ActivityRegister extends ActivityBase {

    @ViewById(R.id.btn_get_verification_code)
    SmsIdentifyingCodeButton btnGetCode;

    @ViewById(R.id.myedt_register_phonenumber)
    CGEditTextDeleteBtn edtPhone;

    @ViewById(R.id.editText_verification_code)
    EditText edtCode;

    @ViewById(R.id.myedt_register_pwd)
    CGEditTextDeleteBtn edtPwd;

    @ViewById(R.id.myedt_register_pwd_sure)
    CGEditTextDeleteBtn edtPwdSure;

    @ViewById(R.id.checkBox_register_deal)
    CheckBox cbDeal;

    @ViewById(R.id.textView_to_login_direct)
    TextView tvToLogin;

    @ViewById(R.id.btn_register)
    Button btnRegister;

    @ViewById(R.id.textView_register_pwd)
    TextView tvPwd;

    @ViewById(R.id.textView_register_agreement)
    TextView tvDeal;

    @ViewById(R.id.layout_check_box)
    LinearLayout layoutCheckBox;

    /**
     * True selects password-reset mode. It is filled from the intent extra before init runs, and
     * every mode-dependent branch below reads it.
     */
    @Extra("extra_register_type")
    boolean showViewForget = false;

    // -------------------- 初始化

    @AfterViews
    void init() {
        initView();
    }

    private void initView() {
        // Reset mode relabels the password field and the submit button, and hides the agreement
        // checkbox, its label and the login link. checkInputWords skips the agreement check in
        // this mode to match.
        if (showViewForget) {
            setActivityTitle(getString(R.string.forget_password));
            tvPwd.setText(R.string.password_new);
            btnRegister.setText(R.string.btn_submit);
            tvDeal.setVisibility(View.GONE);
            cbDeal.setVisibility(View.GONE);
            tvToLogin.setVisibility(View.GONE);
            layoutCheckBox.setVisibility(View.GONE);
        }
        else {
            setActivityTitle(getString(R.string.title_register));
        }

        // The button asks onMobileCheck before sending: returning false stops the send, and
        // onIdentifyCodeSended is only reached after a true result.
        btnGetCode.registerIdentifyCallback(new SmsIdentifyingCodeButton.OnSendIdentifyCodeCallback() {
            @Override
            public boolean onMobileCheck() {
                boolean bRet = false;
                try {
                    CGUtil.checkNetworkAvailable(ActivityRegister.this);
                    // setStop(false) is passed here before a send attempt, and
                    // onHandleExceptionValidatorCode passes true when the request fails.
                    btnGetCode.setStop(false);
                    String phoneNumber = edtPhone.getText().toString();
                    checkPhoneFormat(phoneNumber);
                    bRet = true;
                } catch (NoNetrworkException e) {
                    showCustomDialoOneButtonClose(e.getMessage());
                } catch (Exception e) {
                    showCustomDialoOneButtonClose(e.getMessage());
                }
                return bRet;
            }

            @Override
            public void onIdentifyCodeSended() {
                String strPhone = edtPhone.getText().toString();
                // Sign-up mode passes true, so the account manager's getValidatorCode is used;
                // reset mode passes false and uses getValidatorCodePwdReset.
                getValidatorCode(strPhone, !showViewForget);
            }

        });

    }

    // -------------------- 处理按钮点击事件

    @Click(R.id.textView_register_agreement)
    void toReadAgreement() {
        AppDelegate.getInstance().goToActivity(ActivityRegister.this, "com.meldero.law.action.ACTIVITY_REGISTER_AGREEMENT");
    }

    @Click(R.id.btn_register)
    void toRegister() {
        String phone = edtPhone.getText().toString();
        String code = edtCode.getText().toString();
        String pwd = edtPwd.getText().toString();
        String pwdSure = edtPwdSure.getText().toString();
        try {
            // Validation runs on the UI thread, so a bad field shows its message without starting
            // any network call or progress.
            checkInputWords(phone, code, pwd, pwdSure);
            showProgress(R.string.get_verification_code_show_progress);
            // doRegister reads the three fields again itself rather than taking these validated
            // values.
            doRegister();
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }

    @Click(R.id.textView_to_login_direct)
    void toLoginActivity() {
        hideProgress();
        // Returns to the parent with an empty phone number placed in the original extras, so the
        // caller gets no number from this path.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("extra_phone_number", "");
        AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
    }

    // -------------------- 网络操作 -------------------- 

    /**
     * 获取验证码
     */
    @Background
    void getValidatorCode(final String mobile, final boolean bValidatorExist) {
        IAccountManager accountMgr = AppDelegate.getInstance().getAccountManager();
        try {
            if (bValidatorExist) {
                accountMgr.getValidatorCode(mobile);
            }
            else {
                accountMgr.getValidatorCodePwdReset(mobile);
            }
            // Reached only when the request did not throw; any exception skips the toast and goes
            // to onHandleExceptionValidatorCode.
            onValidatorCodeResult();

        } catch (Exception e) {
            onHandleExceptionValidatorCode(e);
        }
    }

    @UiThread
    void onValidatorCodeResult() {
        hideProgress();
        showToast(R.string.get_verification_code_send_over);
    }

    @UiThread
    void onHandleExceptionValidatorCode(Exception e) {
        hideProgress();
        btnGetCode.setStop(true);
        if (e instanceof CommonException) {
            CommonException mCommonException = (CommonException) e;
            int code = mCommonException.getCode();
            // Codes 40001, 51000 and 40003 get their own messages and return early, and the text
            // for 40001 depends on the mode. Other codes, and errors that are not CommonException,
            // fall through to the shared onHandleException.
            switch (code) {
                case 40001:
                    if (showViewForget) {
                        showCustomDialoOneButtonClose(getString(R.string.err_failed_fail));
                    }
                    else {
                        showCustomDialoOneButtonClose(getString(R.string.err_register_fail));
                    }
                    return;
                case 51000:
                    showCustomDialoOneButtonClose(getString(R.string.get_verification_code_send_failed));
                    return;
                case 40003:
                    showCustomDialoOneButtonClose(getString(R.string.err_verification_code_is_wrong));
                    return;
                default:
                    break;
            }
        }
        onHandleException(e);

    }

    /**
     * 注册
     */
    @Background
    void doRegister() {
        String phone = edtPhone.getText().toString();
        String code = edtCode.getText().toString();
        String pwd = edtPwd.getText().toString();

        IAccountManager accountMgr = AppDelegate.getInstance().getAccountManager();
        try {
            // The network check runs before either account call, so with no connection the
            // exception path reports it and no request is made.
            CGUtil.checkNetworkAvailable(this);
            if (showViewForget) {
                accountMgr.resetPassword(code, phone, pwd);
            }
            else {
                accountMgr.signUp(code, phone, pwd);
            }
            onRegisterResult(phone);
        } catch (Exception e) {
            onHandleExceptionRegister(e);
        }
    }

    @UiThread
    void onRegisterResult(String phone) {
        hideProgress();
        Bundle bundle = getIntent().getExtras();
        // Only reset mode shows a confirmation toast; sign-up returns to the parent without one.
        if (showViewForget) {
            showToast(R.string.password_update_over);
        }
        // The login type from the incoming extras is written back unchanged, and the phone number
        // is added so the parent receives it.
        int loginType = bundle.getInt("extra_login_type");
        bundle.putInt("extra_login_type", loginType);
        bundle.putString("extra_phone_number", phone);
        AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
    }

    @UiThread
    void onHandleExceptionRegister(Exception e) {
        hideProgress();
        if (e instanceof CommonException) {
            CommonException mCommonException = (CommonException) e;
            int code = mCommonException.getCode();
            switch (code) {
                // Only code 40001 is mapped here, with a mode-dependent message; everything else
                // goes to onHandleException.
                case 40001:
                    if (showViewForget) {
                        showCustomDialoOneButtonClose(getString(R.string.err_failed_fail));
                    }
                    else {
                        showCustomDialoOneButtonClose(getString(R.string.err_register_fail));
                    }
                    return;
                default:
                    break;
            }
        }
        onHandleException(e);
    }

    // -------------------- 验证输入

    /** 检查手机号格式 */
    private void checkPhoneFormat(String phone) throws Exception {
        if (TextUtils.isEmpty(phone)) {
            throw new Exception(getString(R.string.notice_phonenumber_is_null));
        }
        // Accepts exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits. 13812345678
        // passes, while 12812345678 and the 10-digit 1381234567 fail. matches() must cover the
        // whole input, so spaces or a leading plus sign are rejected.
        Pattern p = Pattern.compile("^(1(3|4|5|7|8)\\d{9})$");
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            throw new Exception(getString(R.string.err_phonenumber_format));
        }
    }

    /** 检查输入 */
    private void checkInputWords(String phone, String code, String pwd, String pwdSure) throws Exception {
        // Checks stop at the first failure, in this order: phone, code present, code exactly 6
        // characters, both passwords present, both at least 6 characters, passwords equal, and
        // finally the agreement box in sign-up mode only. For example, the 5-character code 12345
        // reports the wrong-code message before any password is looked at.
        checkPhoneFormat(phone);

        if (TextUtils.isEmpty(code)) {
            throw new Exception(getString(R.string.notice_verification_code_is_null));
        }
        else if (code.length() != 6) {
            throw new Exception(getString(R.string.err_verification_code_is_wrong));
        }
        else if (TextUtils.isEmpty(pwd)) {
            throw new Exception(getString(R.string.notice_password_is_null));
        }
        else if (TextUtils.isEmpty(pwdSure)) {
            throw new Exception(getString(R.string.notice_password_of_sure_is_null));
        }
        else if (pwd.length() < 6 || pwdSure.length() < 6) {
            throw new Exception(getString(R.string.err_password_format));
        }
        else if (!pwd.equals(pwdSure)) {
            // The mismatch message differs between reset mode and sign-up mode.
            if (showViewForget) {
                throw new Exception(getString(R.string.err_password_not_equals_sure_password_modify));
            }
            else {
                throw new Exception(getString(R.string.err_password_not_equals_sure_password));
            }
        }
        else if (!showViewForget && !cbDeal.isChecked()) {
            throw new Exception(getString(R.string.err_deal_register_unchecked));
        }
    }

    // -------------------- 处理 back 事件 


    @Override
    public void onBackPressed() {
        // Back does not call super; it goes through the same result path as the login link.
        toLoginActivity();
    }

}
