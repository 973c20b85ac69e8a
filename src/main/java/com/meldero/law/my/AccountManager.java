/*
 * Carries out the account operations of IAccountManager: registration, sign-in and sign-out,
 * profile and password changes, lawyer certification submissions, validator code requests, bank
 * card queries and picture uploads. Each network method builds a request and fills in its fields.
 * Calls that carry no session send it directly; calls that send the stored session id go through
 * CommonRequestWithRelogin with the app's relogin handler. A null response becomes a
 * NetworkErrorException with a localized message, and the result code is handed to
 * HttpExceptionManager, which may throw. Session id, role, timestamp and user info live in the
 * shared preference store reached through AppDelegate. signIn writes them and the session-bearing
 * calls read them, so those calls depend on an earlier successful sign-in.
 */
package com.meldero.law.my;

import android.content.Context;
import android.text.TextUtils;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.BankCardInfo;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.CaptionCardRequest;
import com.meldero.law.http.CaptionCardResponse;
import com.meldero.law.http.CaptionPwdResetRequest;
import com.meldero.law.http.CaptionPwdResetResponse;
import com.meldero.law.http.CaptionRequest;
import com.meldero.law.http.CaptionResponse;
import com.meldero.law.http.ChangePwdRequest;
import com.meldero.law.http.ChangePwdResponse;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.LawyerInfoIndexRequest;
import com.meldero.law.http.LawyerInfoIndexResponse;
import com.meldero.law.http.LoginRequest;
import com.meldero.law.http.LoginResponse;
import com.meldero.law.http.LogoutRequest;
import com.meldero.law.http.LogoutResponse;
import com.meldero.law.http.ModifyProfileRequest;
import com.meldero.law.http.ModifyProfileResponse;
import com.meldero.law.http.QueryCreditCardInfoRequest;
import com.meldero.law.http.QueryCreditCardInfoResponse;
import com.meldero.law.http.RegistRequest;
import com.meldero.law.http.RegistResponse;
import com.meldero.law.http.ResetPwdRequest;
import com.meldero.law.http.ResetPwdResponse;
import com.meldero.law.http.SubmitLawyerInfoRequest;
import com.meldero.law.http.SubmitLawyerInfoResponse;
import com.meldero.law.http.UploadPicsRequest;
import com.meldero.law.http.UploadPicsResponse;
import com.meldero.law.http.UploadResult;
import com.meldero.law.http.manager.HttpExceptionManager;
import com.meldero.law.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息管理类
 * 
 */
public class AccountManager implements IAccountManager {

    /**
     * Created lazily by getInstance; the Context given on the first call is kept for the object's
     * whole life.
     */
    private static IAccountManager mInstance;

    private static final String TAG = AccountManager.class.getSimpleName();

    private Context mContext;

    /**
     * Only the first call builds the instance; later calls return it and ignore their ctx
     * argument.
     */
    public static IAccountManager getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new AccountManager(ctx);
        }

        return mInstance;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private AccountManager(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public void signUp(String caption, String mobile, String pwd) throws Exception {
        // Registration has no session yet, so the request is sent directly with getRespone rather
        // than through the relogin wrapper.
        RegistRequest request = new RegistRequest(mContext);
        request.setCaption(caption);
        request.setMobile(mobile);
        request.setPwd(pwd);
        RegistResponse response = request.getRespone();
        // A null response is treated as a network failure. Otherwise the server's result code is
        // checked and may raise an exception.
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void signIn(String mobile, String pwd, boolean role) throws Exception {
        // Delegates with a null channel source.
        signIn(mobile, pwd, role, null);
    }

    @Override
    public void signIn(String mobile, String pwd, boolean isLawyer, String channelSource)
            throws Exception {
        // isLawyer goes both to the constructor and into the role field: true sends "2" and false
        // sends "1".
        LoginRequest request = new LoginRequest(mContext, isLawyer);
        request.setMobile(mobile);
        request.setPassword(pwd);
        request.setRole(String.valueOf(isLawyer ? 2 : 1));
        request.setChannelSource(channelSource);

        LoginResponse response = request.getRespone();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
        // Reached only after the result code check passes, so a rejected login leaves the stored
        // user info and session id untouched.
        saveUserInfo(response.getUserInfo());
        setSessionId(response.getSessionId());
    }

    @Override
    public LawyerInfo lawyerInfoIndex() throws Exception {
        LawyerInfoIndexRequest request = new LawyerInfoIndexRequest(mContext);
        request.setSessionId(getSessionId());
        // The wrapper is given the relogin handler, so a call whose session is rejected can be
        // retried after signing in again.
        LawyerInfoIndexResponse response = new CommonRequestWithRelogin<LawyerInfoIndexResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();

        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());

        // Returns only the lawyer info part of the response.
        return response.getLawyerInfo();
    }

    @Override
    public void reLogin() throws Exception {
        // Credentials come from the stored user info that signIn saved; getUserInfo reads the
        // preference store again on each call.
        String mobile = getUserInfo().getMobile();
        String pwd = getUserInfo().getPassword();

        // Returns without signing in when either value is empty.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
            LogUtils.e(TAG, "mobile or pwd is NULL");
            return;
        }

        // role 2 is a lawyer
        signIn(mobile, pwd, getUserInfo().getRole() == 2);
    }

    @Override
    public void signOut() throws Exception {
        // Only tells the server; this method leaves the local session id and user info in the
        // preference store.
        LogoutRequest request = new LogoutRequest(mContext);
        request.setSessionId(getSessionId());
        LogoutResponse response = new CommonRequestWithRelogin<LogoutResponse>(request,
                AppDelegate.getInstance().getReloginHandler()).getResponse();

        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void modifyProfile(String field, String value) throws Exception {
        ModifyProfileRequest request = new ModifyProfileRequest(mContext);
        // field names which profile entry to change and value is its new content; uid and session
        // id identify the account.
        request.setField(field);
        request.setContent(value);
        request.setSessionId(getSessionId());
        request.setUid(getUserInfo().getUid());
        ModifyProfileResponse response = new CommonRequestWithRelogin<ModifyProfileResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();

        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void modifyPassword(String oldPwd, String newPwd) throws Exception {
        // Both old and new passwords are sent together with uid and session id, so the server can
        // check the old one.
        ChangePwdRequest request = new ChangePwdRequest(mContext);
        request.setUid(getUserInfo().getUid());
        request.setSessionId(getSessionId());
        request.setOldpwd(oldPwd);
        request.setNewpwd(newPwd);

        ChangePwdResponse response = new CommonRequestWithRelogin<ChangePwdResponse>(request,
                AppDelegate.getInstance().getReloginHandler()).getResponse();

        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void auth2FormalLawyer(int cityId, String degree, String license, String licenseUrl,
            String name, String office) throws Exception {
        // The three auth2 methods send identical fields and differ only in usertype: 4 here, 3 for
        // informal lawyers and 2 for volunteers.
        SubmitLawyerInfoRequest request = new SubmitLawyerInfoRequest(mContext);
        request.setUid(getUserInfo().getUid());
        request.setCityId(cityId);
        request.setDegree(degree);
        request.setLicense(license);
        request.setLicenseUrl(licenseUrl);
        request.setName(name);
        request.setOffice(office);
        request.setSessionId(getSessionId());
        request.setUsertype(4);

        SubmitLawyerInfoResponse response = new CommonRequestWithRelogin<SubmitLawyerInfoResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();

        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void auth2InformalLawyer(int cityId, String degree, String license, String licenseUrl,
            String name, String office) throws Exception {
        // usertype 3 for this submission.
        SubmitLawyerInfoRequest request = new SubmitLawyerInfoRequest(mContext);
        request.setUid(getUserInfo().getUid());
        request.setCityId(cityId);
        request.setDegree(degree);
        request.setLicense(license);
        request.setLicenseUrl(licenseUrl);
        request.setName(name);
        request.setOffice(office);
        request.setSessionId(getSessionId());
        request.setUsertype(3);

        SubmitLawyerInfoResponse response = new CommonRequestWithRelogin<SubmitLawyerInfoResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();

        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void auth2Volunteer(int cityId, String degree, String license, String licenseUrl,
            String name, String office) throws Exception {
        // usertype 2 for this submission.
        SubmitLawyerInfoRequest request = new SubmitLawyerInfoRequest(mContext);
        request.setUid(getUserInfo().getUid());
        request.setCityId(cityId);
        request.setDegree(degree);
        request.setLicense(license);
        request.setLicenseUrl(licenseUrl);
        request.setName(name);
        request.setOffice(office);
        request.setSessionId(getSessionId());
        request.setUsertype(2);

        SubmitLawyerInfoResponse response = new CommonRequestWithRelogin<SubmitLawyerInfoResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void getValidatorCode(String mobile) throws Exception {
        // Sent without a session because it serves registration, before any login exists.
        CaptionRequest request = new CaptionRequest(mContext);
        request.setMobile(mobile);

        CaptionResponse response = request.getRespone();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void getValidatorCodePwdReset(String mobile) throws Exception {
        // Sent without a session, since resetting a password applies to a user who cannot sign in.
        CaptionPwdResetRequest request = new CaptionPwdResetRequest(mContext);
        request.setMobile(mobile);
        CaptionPwdResetResponse response = request.getRespone();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public String getSessionId() {
        // Read from the preference store on every call; this class keeps no copy.
        return AppDelegate.getInstance().getSharedPreference().getSessionId();
    }

    @Override
    public int getRole() {
        return AppDelegate.getInstance().getSharedPreference().getRole();
    }

    @Override
    public long getTimestamp() {
        return AppDelegate.getInstance().getSharedPreference().getTimestamp();
    }

    /**
     * Written only by signIn, right after the user info is saved.
     */
    private void setSessionId(String sid) {
        AppDelegate.getInstance().getSharedPreference().setSessionId(sid);
    }

    private void clearUserInfo() {
        // Delegates to the preference store's clearInfo.
        AppDelegate.getInstance().getSharedPreference().clearInfo();
    }

    @Override
    public BaseInfo getUserInfo() {
        return AppDelegate.getInstance().getSharedPreference().getUserInfo();
    }

    @Override
    public void saveUserInfo(BaseInfo userinfo) {
        // An IOException is printed and swallowed, so the caller is not told and the store keeps
        // whatever it held before.
        try {
            AppDelegate.getInstance().getSharedPreference().setUserInfo(userinfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetPassword(String caption, String mobile, String newPwd) throws Exception {
        // Sent without a session; the caption and mobile identify the reset instead.
        ResetPwdRequest request = new ResetPwdRequest(mContext);
        request.setCaption(caption);
        request.setMobile(mobile);
        request.setNewpwd(newPwd);
        ResetPwdResponse response = request.getRespone();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void getBankCardValidatorCode() throws Exception {
        // Unlike the other validator code requests, this one is tied to the logged-in account
        // through the session id.
        CaptionCardRequest request = new CaptionCardRequest(mContext);
        request.setSessionId(getSessionId());
        CaptionCardResponse response = new CommonRequestWithRelogin<CaptionCardResponse>(request,
                AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public BankCardInfo getBankCardInfo(String caption, String card) throws Exception {
        // Both caption and card number go with the session id; the returned BankCardInfo comes
        // straight from the response.
        QueryCreditCardInfoRequest request = new QueryCreditCardInfoRequest(mContext);
        request.setCaption(caption);
        request.setCard(card);
        request.setSessionId(getSessionId());
        QueryCreditCardInfoResponse response = new CommonRequestWithRelogin<QueryCreditCardInfoResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        HttpExceptionManager.throwExceptionByCode(response.getResult());

        return response.getBankCardInfo();
    }

    @Override
    public UploadResult uploadPic(File file) throws Exception {
        // Wraps the single file in a one-element list so both upload methods share one request
        // path.
        List<File> fileList = new ArrayList<File>();
        fileList.add(file);
        return uploadPics(fileList);
    }

    @Override
    public UploadResult uploadPics(List<File> fileList) throws Exception {
        // Sent directly without a session id. The UploadResult goes back to the caller as is, with
        // no result code handed to HttpExceptionManager.
        UploadPicsRequest request = new UploadPicsRequest(mContext);
        request.setFileList(fileList);
        UploadPicsResponse response = request.getRespone();
        if (response == null)
            throw new NetworkErrorException(
                    mContext.getString(R.string.msg_network_error_check_network));
        return response.getUploadResult();
    }
}
