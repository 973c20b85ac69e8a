/*
 * Hosts the main tab screen after login and wires it to app-wide services. When views are ready,
 * init starts the message service and fetches update and feedback settings. It then routes the
 * user by role: unverified lawyers go to certification, and incomplete lawyer or client profiles
 * are prompted for completion. Clients are prompted through a name dialog whose save runs in the
 * background and reports back on the UI thread. A network receiver re-checks the session when
 * connectivity returns, incoming messages reach the base class only while paused, and Back must be
 * pressed twice within two seconds to exit.
 */
package com.meldero.law;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.meldero.law.common.ICommonManager;
import com.meldero.law.diablo.Diablo;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.ForceToExitException;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.HttpServerConfig;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.UserInfo;
import com.meldero.law.http.bean.UpdateConfigEntity;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.services.MessageManagementService;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGLockPatternUtil;
import com.meldero.law.validator.IInputValidator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@EActivity(R.layout.activity_main)
public class MainActivity extends ActivityBase implements CGCustomeTabHost.OnFragmentChangedListener {

    public static final String TAG = "MainActivity";

    public static final String ACTION_NETWORK_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Static, so the two-press exit window is shared by all instances; it is true for 2000 ms
     * after the first Back press.
     */
    private static Boolean isExit = false;

    @ViewById(R.id.ct)CGCustomeTabHost cgcTab; 

    boolean isLawyer = false;

    /**
     * True between onPause and onResume; decides whether incoming messages are passed to the base
     * class.
     */
    private boolean isPause = false;

    /**
     * Starts true, so a connected broadcast right after launch triggers nothing; only a
     * lost-then-restored connection leads to a session check.
     */
    private boolean isPreConnected = true;

    @Background
    void checkIfSessionExpired() {
        int uid = getSharedPreference().getUserInfo().getUid();
        String sessionId = getSharedPreference().getSessionId();

        try {
            AppDelegate.getInstance().getRelationshipManager().viewUserInfomation(uid, sessionId);
        } catch (Exception e) {
            if (e instanceof ForceToExitException) {
                onHandleException(e);
            }
        }
    }

    /**
     * Tracks offline-to-online transitions. Example: Wi-Fi drops with no mobile data, so
     * isPreConnected becomes false; when mobile connects, it flips back to true, the session is
     * checked once, and tab 0 refreshes its data. Further connected broadcasts while already
     * connected do nothing.
     */
    private BroadcastReceiver networkReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NETWORK_CHANGED)) {
                ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null for a network type the device does not support,
                // hence the null check before isConnected.
                boolean wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                        && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                boolean mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                        && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
                if (!wifi && !mobile) {
                    isPreConnected = false;
                }
                else {
                    if (!isPreConnected) {
                        isPreConnected = true;
                        checkIfSessionExpired();

                        // refresh the count of session list
                        FragmentBase fragment = (FragmentBase) cgcTab.getFragment(0);
                        if (fragment != null) {
                            fragment.refreshData();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableABCShowHideAnimation(getActionBar());

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity lifetime, not only while resumed.
        registerReceiver(networkReciever, new IntentFilter(ACTION_NETWORK_CHANGED));

        // mainactivity可以处理所有消息
        IMProxyImplV3.getProxy().registerMessageReceiver(AppDelegate.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((LawApp)getApplication()).setPatternLocked(false);

        // Once this activity goes, the four command executors are pointed at the AppDelegate
        // singleton. The consultation manager then receives the application context, which
        // outlives the activity.
        Diablo diablo = Diablo.getDiablo();
        diablo.getExecutor("kill").setDefaultSystemCommandExecutor(AppDelegate.getInstance());
        diablo.getExecutor("forceToExit").setDefaultSystemCommandExecutor(AppDelegate.getInstance());
        diablo.getExecutor("consultation").setDefaultSystemCommandExecutor(AppDelegate.getInstance());
        diablo.getExecutor("block").setDefaultSystemCommandExecutor(AppDelegate.getInstance());

        AppDelegate.getInstance().getConsultationManager().registContext(getApplicationContext());

        unregisterReceiver(networkReciever);
    }

    @Override
    protected boolean onTitleLongClick() {
        // Only in Debug mode, copies the internal database to the SD card, passing the user's
        // mobile number. The toast appears only when the copy reports success, and the method
        // returns true in every mode.
        if (HttpServerConfig.mode == HttpServerConfig.Mode.Debug)
            if (CGFileUtil.copyInnerDatabaseToSdcard(this, AppDelegate.getInstance().getAccountManager().getUserInfo().getMobile()))
                showToast("copy database success");

        return true;
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return false;
    }

    @Override
    protected void findLawyerBtnClick() {
        AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_FIND_LAWYERS");

    }

    @Override
    protected boolean shouldShowSearchBar() {
        // The search bar shows only for role 1, while init treats role 2 as a lawyer.
        return AppDelegate.getInstance().getAccountManager().getRole() == 1;
    }

    @Override
    protected boolean showRightButton() {
        return false;
    }

    @AfterViews
    void init() {
        ActionBar bar;
        bar = getActionBar();
        // Hidden at once; onCreate already turned off its hide animation.
        bar.hide();

        startMessageManagementService();

        // First login only: posts a system notification that opens the messages screen and clears
        // the flag so this never repeats. Then, 2000 ms later, it broadcasts the push-update
        // action.
        if (AppDelegate.getInstance().getSharedPreference().isFirstLogin()) {
            //发送联系客服通知.
            Intent itt = new Intent("com.meldero.law.action.ACTIVITY_MYINFO_MY_MESSAGES");
            CGNotificationCenter.getInstance(this).notifyWithTitleWithSound(
                    CGNotificationCenter.NOTIFICATION_ID_MESSAGE, getString(
                            R.string.title_system_promption), getString(R.string.msg_call_custom_client), itt, true, true);
            AppDelegate.getInstance().getSharedPreference().setNonFirstLogin();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent intent = new Intent("com.meldero.action.PUSH_UPDATE");
                    sendBroadcast(intent);
                }
            }, 2000);
        }

        getUpdateInfo();
        setUpUmengFeedback();
        
        
        setRightButtonText(R.string.find_lawyer_ask);

        ((LawApp)getApplication()).setPatternLocked(CGLockPatternUtil.isPatternLockOn());

        IAccountManager manager = AppDelegate.getInstance().getAccountManager();
        BaseInfo baseInfo = manager.getUserInfo();

        // isLawyer comes from the role number and drives onFragmentSelected. The tab host's lawyer
        // mode below comes instead from the runtime type of the user info.
        isLawyer = AppDelegate.getInstance().getAccountManager().getRole() == 2;

        cgcTab.setOnFragmentChangedListener(this);

        if( baseInfo instanceof LawyerInfo ){
            cgcTab.setLawyer(true);
            final LawyerInfo lawyerInfo = (LawyerInfo)baseInfo;
            int checkState = lawyerInfo.getCheckState();
            //引导资质未认证的律师用户先认证资质
            switch ( checkState ) {
                case 0: //认证状态: 未认证
                    //用户类型小于2时需先经过资质认证.
                    if (lawyerInfo.getUsertype() < 2) {
                        Bundle bundle = new Bundle();
                        int type = 2;
                        bundle.putInt("extra_lawyer_attestation_type",type);
                        AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_CERTIFY", bundle);
                        finish();
                        
                    }
                    break;
                case 1: //认证状态: 待审核
                    break;
                default:
                    //信息不完善，弹出完善提示
                    if ( infoIsNeedNote(lawyerInfo) ) {
                        showCustomDialoOneButtonAction(getString(R.string.notice_base_info_not_prefect)
                                , getString(R.string.btn_to_prefect)
                                , new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        toPrefrect(lawyerInfo);
                                        dialog.dismiss();
                                    }
                                });
                    }

            }

        } else {
            cgcTab.setLawyer(false);
            // Any BaseInfo that is not a LawyerInfo is cast to UserInfo here.
            UserInfo userInfo = (UserInfo) baseInfo;
            if ( infoIsNeedNote(userInfo) ) {
                showInputNameDialogNew();
            }
        }

        //显示消息弹出框
        onShowMessageAlertDialog(getIntent());
    }

    /**
     * Background: reads this build's version code from LawApp, asks the common manager for the
     * android update config and passes it to setUpUmengUpdate. Any exception goes to
     * onHandleException.
     */
    @Background
    void getUpdateInfo(){
        ICommonManager manager = AppDelegate.getInstance().getCommonManager();
        try {
            int versionCode = ((LawApp)getApplication()).getVersionCode();
            UpdateConfigEntity updateConfig = manager.getUpdateConfig("android",versionCode);
            setUpUmengUpdate( updateConfig );
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    /*
     * 设置更新信息
     */
    void setUpUmengUpdate(UpdateConfigEntity updateConfig){
        // 设置非自动WIFI检测
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // An update check runs every time; the forced-update handling below is added only when the
        // config's isStated is true.
        UmengUpdateAgent.update(this);
        if(updateConfig.isStated()){
            UmengUpdateAgent.forceUpdate(this);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                }
            });
            // In forced mode, any button on the update dialog cancels all notifications and closes
            // this activity, so dismissing the dialog also leaves the main screen.
            UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

                @Override
                public void onClick(int status) {
                    CGNotificationCenter.getInstance(MainActivity.this).cancelAll();
                    MainActivity.this.finish();
                }
            });
        }
    }

    //反馈
    private void setUpUmengFeedback(){
        final FeedbackAgent fb = new FeedbackAgent(MainActivity.this);
        // 同步反馈数据
        fb.sync();
        // 启用语音模式
        fb.openAudioFeedback();
        // 启用反馈推送
        fb.openFeedbackPush();
        // updateUserInfo runs on its own new thread, separate from the caller's.
        new Thread(new Runnable(){
            @Override
            public void run(){
                fb.updateUserInfo();			
            }
        }).start();	
    }

    @Background
    void startMessageManagementService() {
        // Starts the shared message service from a background thread.
        MessageManagementService.getService().startService();
    }


    private void showInputNameDialogNew(){
        final CGCustomeInputDialogNew mInputDialog = new CGCustomeInputDialogNew(this);
        mInputDialog.setLabelText("");
        mInputDialog.setLabelNameText(R.string.name);
        mInputDialog.setEditHintText(getString(R.string.notice_input_dialog_note));
        // Not cancelable, so the Back key cannot dismiss the dialog.
        mInputDialog.setCancelable(false);
        
        mInputDialog.setOnPositiveButtonClickListener(new View.OnClickListener() {

            //确定按钮点击监听
            @Override
            public void onClick(View arg0) {

                String input = mInputDialog.getEditTextInput().getText().toString();
                // The pattern removes every whitespace character. Example: "  a b " becomes "ab",
                // and input made only of spaces becomes empty, which the check below rejects with
                // the empty-name note.
                String name = input.replaceAll("\\s*|\t|\r|\n", "");
                // validate input
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(input)){
                    mInputDialog.setNoteText(R.string.lawyer_attestation_is_null_name);
                    mInputDialog.setNoteTextColorId(R.color.text_color_red);
                    mInputDialog.setNoteTextVisible(true);
                }else{
                    if(!TextUtils.isEmpty(name)){
                        IInputValidator validatorName = AppDelegate.getInstance().getValidator(getString(R.string.str_key_name));
                        // The validator registered under the name key decides the format. On
                        // success, progress shows, the save starts in the background and the
                        // dialog closes without waiting for the result.
                        if(validatorName.validateInput(name)){

                            showProgress();
                            // save data
                            toSaveUserName(name);
                            mInputDialog.dismiss();
                        }else{
                            mInputDialog.setNoteText(R.string.str_format_name_input_chinese_or_english);
                            mInputDialog.setNoteTextColorId(R.color.text_color_red);
                            mInputDialog.setNoteTextVisible(true);
                        }
                    }
                }
            }
        });
        mInputDialog.setCGCustomeInputDialog();
        mInputDialog.show();
    }

    /**
     * Opens the detail screen on this lawyer's own profile in completion mode as role 2, then
     * finishes this activity.
     */
    private void toPrefrect(LawyerInfo lawyerInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_relation_uid", lawyerInfo.getUid());
        bundle.putInt("extra_relation_role", 2);
        bundle.putBoolean("extra_is_view_personnal_info", true);
        bundle.putString("extra_base_info_type", "extra_base_info_type_prefect");
        AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
        finish();
    }

    /**
     * Background: the profile is changed on the server first, and the value is cached in shared
     * preferences under the same key only after that succeeds; then the UI-thread result handler
     * runs. Any exception skips the cache write and goes to ononHandleModifyException.
     */
    @Background
    void toSaveUserName(String name) {
        IAccountManager manager = AppDelegate.getInstance().getAccountManager();
        String key = getString(R.string.str_key_name);

        try {
            manager.modifyProfile(key, name);
            AppDelegate.getInstance().getSharedPreference().genSet(key, name);
            onModifyResult();
        } catch (Exception e) {
            ononHandleModifyException(e);
        }
    }

    /**
     * On the UI thread: hides progress and maps error code 40001 to the base-info failure dialog.
     * Every other exception, CommonException or not, goes to the generic handler.
     */
    @UiThread
    void ononHandleModifyException(Exception e) {
        hideProgress();

        if (e instanceof CommonException) {
            CommonException mCommonException = (CommonException) e;
            int code = mCommonException.getCode();
            switch (code) {
                case 40001:
                    showResultDialog(R.string.err_db_failed_base_info_modify);
                    return;
            }
        }

        onHandleException(e);
    }

    /**
     * The broadcast asks the my-info screen to refresh before the success dialog appears.
     */
    @UiThread
    void onModifyResult() {
        hideProgress();
        Intent intent = new Intent("com.meldero.law.action_FRAGMENT_MY_INFO_NEW_REFRESH");
        sendBroadcast(intent);
        showResultDialog(R.string.notice_base_info_prefect_name_ok);
    }

    private void showResultDialog(int resId) {
        showCustomDialoOneButtonAction(resId
                , R.string.btn_sure
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog asks for the name again while it is still empty.
                        if (infoIsNeedNote((UserInfo) AppDelegate.getInstance().getAccountManager().getUserInfo())) {
                            showInputNameDialogNew();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 通过判断律师通信信息是否完善来确定是否需要提示用户完善
     * @param lawyerInfo
     * @return
     */
    private boolean infoIsNeedNote(LawyerInfo lawyerInfo){
        // Returns false only when avatar, alaccount, service price, subject and work years are all
        // filled in. Service price counts as missing when it is empty, the text "null" or "0".
        // Work years counts as missing when empty or equal to the localized unknown string.
        // Example: every field set but a price of "0" returns true, so init shows the completion
        // dialog.
        if( !TextUtils.isEmpty( lawyerInfo.getAvatar().toString() ) //头像
                && !TextUtils.isEmpty( lawyerInfo.getAlaccount().toString() ) ) {
            String servicePriceStr = lawyerInfo.getServicePrice();
            if( !TextUtils.isEmpty(servicePriceStr)
                    && !servicePriceStr.equals( "null" )
                    && !servicePriceStr.equals( "0" )
                    && !TextUtils.isEmpty( lawyerInfo.getSubjectText().toString() )
                    ){//专业

                String workYears = lawyerInfo.getWorkYearsText().toString();
                if( !TextUtils.isEmpty( workYears )
                        && !workYears.equals( getString(R.string.str_unknown) ) ){//工作年限

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 通过判断用户信息是否完善来确定是否需要提示用户完善
     * @param userInfo
     * @return
     */
    private boolean infoIsNeedNote(UserInfo userInfo){
        // A client is prompted only when the name is empty; no other field is checked.
        if( TextUtils.isEmpty( userInfo.getName().toString() ) ){   //姓名

            return true;
        }

        return false;
    }

    /**
     * Forwards the right title-bar button to the current tab's fragment, which must be a
     * FragmentBase for the cast to hold.
     */
    @Override
    protected void rightBtnOnclick() {
        ((FragmentBase)cgcTab.getCurrentFragment()).dispatchOnRightButtonClicked(this);
    }

    void toggleToastNetworkChanged(boolean hasNetwork) {
        showToast(hasNetwork ? R.string.toast_network_connected : R.string.toast_network_disconnected);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPause = true;
    }

    /**
     * While the activity is in the foreground, false is returned without calling ActivityBase;
     * while paused, ActivityBase handles the message. The list variant below follows the same
     * rule.
     */
    @Override
    public boolean onTypedMessageReceived(IMessageHelper.PNCMessage pncMessage) {
        return isPause ? super.onTypedMessageReceived(pncMessage) : false;
    }

    @Override
    public boolean onTypedMessagesReceived(List<IMessageHelper.PNCMessage> pncMessages) {
        return isPause ? super.onTypedMessagesReceived(pncMessages) : false;
    }

    /**
     * A lawyer sees the Add button only on tab 1 and a client only on tab 2; every other tab hides
     * the right button. Example: a client switching to position 2 gets Add, and going back to 0
     * hides it.
     */
    @Override
    public void onFragmentSelected(int position, Fragment fragment) {
        if (isLawyer)
            switch (position) {
            case 0:
                setRightButtonVisibility(false);
                break;
            case 1:
                setRightButtonVisibility(true);
                setRightButtonText(R.string.btn_add);
                break;
            default:
                setRightButtonVisibility(false);
                break;
            }
        else
            switch (position) {
            case 2:
                setRightButtonVisibility(true);
                setRightButtonText(R.string.btn_add);
                break;
            default:
                setRightButtonVisibility(false);
                break;
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the superclass and returns false, so leaving goes only through
        // exitBy2Click. Other keys use the default handling.
        boolean ret = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    //退出.
    private void exitBy2Click() {
        // The first press sets isExit, shows a hint and schedules a Timer that resets the flag
        // after 2000 ms; a second press inside that window finishes the activity. Example: presses
        // at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms only show the hint again.
        if (!isExit) {
            isExit = true;
            showToast(R.string.str_click_again_to_exit_app);
            Timer tExit = new Timer();

            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
        }
    }

    /**
     * 通过反射关闭ActionBar的显示/隐藏动画
     */
    public static void disableABCShowHideAnimation(ActionBar actionBar) {
        try {
            // First tries the action bar's own setShowHideAnimationEnabled(false) through
            // reflection.
            Method setShowHideAnimationEnabledMethod = actionBar.getClass().getDeclaredMethod(
                    "setShowHideAnimationEnabled", boolean.class);

            setShowHideAnimationEnabledMethod.invoke(actionBar, false);

        } catch (Exception e) {

            // Fallback when that method is absent: reads mActionBar from the superclass, turns off
            // its mShowHideAnimationEnabled and clears mCurrentShowAnim. Any failure here is
            // ignored, and the animation stays as it was.
            try {
                Field mActionBarField = actionBar.getClass().getSuperclass()
                        .getDeclaredField("mActionBar");

                mActionBarField.setAccessible(true);
                Object icsActionBar = mActionBarField.get(actionBar);

                Field mShowHideAnimationEnabledField = icsActionBar.getClass().getDeclaredField(
                        "mShowHideAnimationEnabled");

                mShowHideAnimationEnabledField.setAccessible(true);
                mShowHideAnimationEnabledField.set(icsActionBar, false);

                Field mCurrentShowAnimField = icsActionBar.getClass().getDeclaredField(
                        "mCurrentShowAnim");

                mCurrentShowAnimField.setAccessible(true);
                mCurrentShowAnimField.set(icsActionBar, null);

            } catch (Exception e1) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's dialog or forwarded action is handled before the superclass call.
        onShowMessageAlertDialog(intent);

        super.onNewIntent(intent);
    }

    /**
     * Reads two extras, in this order. "isShow" set to true shows "message" in a one-button
     * dialog, and set to false does nothing; only when "isShow" is absent is "extra_action" used.
     * Example: extras {extra_action: A, id: 7} start an activity for action A that carries both
     * extras.
     */
    void onShowMessageAlertDialog(Intent intent) {
        if (null != intent && null != intent.getExtras()) {
            if (intent.getExtras().containsKey("isShow")) {
                boolean isShow = intent.getBooleanExtra("isShow", false);
                String message = intent.getStringExtra("message");
                if (isShow) {
                    showCustomDialoOneButtonClose(message);
                }
            } else if (intent.getExtras().containsKey("extra_action")) {
                String action =  intent.getStringExtra("extra_action");
                Intent it = new Intent(action);
                it.putExtras(intent.getExtras());
                startActivity(it);
            }
        }
    }
}
