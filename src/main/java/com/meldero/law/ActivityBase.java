/*
 * Base activity for the app's screens. In onCreate it locks portrait orientation and builds a
 * custom action bar whose back arrow, logo and right button are shown or hidden by overridable
 * hooks. It also registers the activity with ExitAppUtils and creates the single shared dialog. It
 * offers helpers for progress dialogs, toasts, confirm and error dialogs, and for turning server
 * result codes into messages. As an IM receiver it turns incoming messages into notifications that
 * open a conversation screen. On each resume it makes itself the default executor for the kill,
 * forceToExit, consultation and block system commands, and the first, second and fourth of these
 * log the user out through the shared dialog.
 */
package com.meldero.law;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldero.law.diablo.AbsSystemCommandExecutor;
import com.meldero.law.diablo.Diablo;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.manager.HttpExceptionHandler;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper.PNCMessage;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.umengshare.UmengShareProxy;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.EmojiUtil;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

@EActivity
public class ActivityBase  extends SherlockFragmentActivity
implements IMProxy.IMessageReceiver, AbsSystemCommandExecutor.ISystemCommandExecutor{
    
    /** 延时 */
    private static final long DELAYED_TIME_MS = 500;
    
    private TextView tvTitle;
    private TextView btnRight;
    private ImageButton ibBackArrow;
    private ImageView  ivLogo;
    private ActionBar actionBar;
    /**
     * Null means no progress dialog is held; showProgress creates it and hideProgress clears it.
     */
    private CGCustomProgressDialog mCGCustomProgressDialog = null;
    /**
     * One reused dialog shared by the forced-logout flow in execute and by onHandleException; it
     * exists only between onCreate and onDestroy.
     */
    private CGCustomSingleInstanceDialog dialog;
    /**
     * Created with the activity, so its delayed runnables run on the thread that built the
     * activity.
     */
    private Handler mHandler = new Handler();

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be fetched before initActionBar, which uses actionBar directly.
        actionBar = getSupportActionBar();
        getWindow().setBackgroundDrawableResource(R.color.white);
        initActionBar();
        // Paired with delActivity in onDestroy, so the ExitAppUtils registry holds only activities
        // that are not yet destroyed.
        ExitAppUtils.getInstance().addActivity(this);
        // execute and onHandleException use this dialog, so they rely on onCreate having run.
        dialog = new CGCustomSingleInstanceDialog(getActivity());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitAppUtils.getInstance().delActivity(this);
        // After this, execute and onHandleException would see a null dialog, so they are meant to
        // run only while the activity is alive.
        dialog = null;
    }

    /**
     * Called from onCreate, so the subclass hooks (showRightButton, shouldShowBackArrow,
     * shouldShowLogo) run during the subclass's super.onCreate call. They must not rely on fields
     * the subclass sets later in its own onCreate.
     */
    private void initActionBar() {
        View viewActionBarLeft = View.inflate(this, R.layout.layout_actionbar_left, null);
        ibBackArrow = (ImageButton) viewActionBarLeft.findViewById(R.id.ib_back);
        ivLogo = (ImageView) viewActionBarLeft.findViewById(R.id.iv_logo);
        tvTitle =  (TextView) viewActionBarLeft.findViewById(R.id.tv_title);
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onTitleLongClick();
            }
        });
        btnRight = (TextView) viewActionBarLeft.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Disables the right button for DELAYED_TIME_MS before calling the hook, so a
                // quick second tap in that window is ignored.
                setDisabledByHalfSecond(v);
                rightBtnOnclick();
            }
        });

        ibBackArrow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });
        
        // A hidden right button is INVISIBLE and keeps its space, while the back arrow and logo
        // use GONE and give theirs up.
        btnRight.setVisibility(showRightButton() ? View.VISIBLE : View.INVISIBLE);
        ibBackArrow.setVisibility(shouldShowBackArrow() ? View.VISIBLE : View.GONE);
        ivLogo.setVisibility(shouldShowLogo() ? View.VISIBLE : View.GONE);
        
        // Only DISPLAY_SHOW_CUSTOM is set, so the default title and home views are replaced by the
        // inflated custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background_color)));
        actionBar.setCustomView(viewActionBarLeft, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Default title; subclasses change it by calling setActivityTitle after super.onCreate.
        setActivityTitle(R.string.app_name);
    }

    /**
     * 设置有限时间内(默认0.5s)，按钮不可用
     * @param v
     */
    protected void setDisabledByHalfSecond(final View v) {
        // The view is re-enabled by mHandler after DELAYED_TIME_MS, so this method returns at once
        // and does not block.
        v.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, DELAYED_TIME_MS);
    }

    /**
     * Lets anonymous listeners reach the activity, where "this" would refer to the listener
     * itself.
     */
    protected ActivityBase getActivity() {
        return this;
    }
    
    /**
     * 默认为true
     * @return
     */
    protected boolean shouldShowBackArrow() {
        return true;
    }
    
    /**
     * 默认为false
     * @return
     */
    protected boolean shouldShowLogo() {
        return false;
    }
    
    /**
     * 默认为false
     * @return
     */
    protected boolean shouldShowSearchBar() {
        return false;
    }
    
    /**
     * 默认为false
     * @return
     */
    protected boolean showRightButton() {
        return false;
    }

    /**
     * 标题长按事件，可根据需求重写  
     * @return true 的时候 不再发生click，需自己控制 false，依然发生click事件
     */
    protected boolean onTitleLongClick() {
        return false;
    }
    
    protected void findLawyerBtnClick() {
        
    }

    /**
     * Default back-arrow behaviour closes this activity; subclasses override it to do something
     * else.
     */
    protected void onLeftButtonClick() {
        finish();
    }

    /**
     * Empty hook called after the right button has been disabled for half a second.
     */
    protected void rightBtnOnclick() {

    }

    public void setRightButtonBackground(Drawable background){
        // Like the other action-bar setters, this does nothing until initActionBar has assigned
        // the view.
        if(btnRight!=null){
            btnRight.setBackgroundDrawable(background);
        }
    }

    public void setRightButtonBackground(int resId){
        if(btnRight!=null){
            btnRight.setBackgroundResource(resId);
        }
    }

    public void setRightButtonText(String text){
        if(btnRight!=null){
            btnRight.setText(text);
        }
    }

    public void setLeftButtonVisibility(boolean isVisibility) {
        if (null != ibBackArrow) {
            // Hides with INVISIBLE, whereas initActionBar hides the arrow with GONE, so the layout
            // differs depending on which path hid it.
            ibBackArrow.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public void setRightButtonText(int resId){
        setRightButtonText(getString(resId));
    }

    public void setRightButtonVisibility(boolean isVisibility) {
        if (null != btnRight) {
            // Hides with GONE, whereas initActionBar hides the right button with INVISIBLE.
            btnRight.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setActivityTitle(int titleId) {
        if(tvTitle!=null) {
            tvTitle.setText(titleId);
        }
    }


    public void setActivityTitle(String title){
        if(tvTitle!=null){
            tvTitle.setText(title);
        }
    }

    public String getActivityTitle() {
        // Unlike the setters there is no null check, so this needs onCreate to have run.
        return tvTitle.getText().toString();
    }


    public void showProgress() {
        showProgress(getString(R.string.notice_watting));
    }

    public void showProgress(int message) {
        showProgress(getString(message));
    }

    @UiThread
    public void showProgress(String message) {
        // Only one progress dialog exists at a time; a call while one is held only logs, and the
        // first dialog keeps its message.
        if(mCGCustomProgressDialog == null){
            mCGCustomProgressDialog = new CGCustomProgressDialog(this);
            mCGCustomProgressDialog.setCancelable(false);
            mCGCustomProgressDialog.setMessage(message);
            mCGCustomProgressDialog.setTitle(getString(R.string.dialog_notice));
            mCGCustomProgressDialog.show();
        }
        else {
            Log.e("dai", "mProgressDialog is shown right now");
        }
    }
    
    @UiThread
    public void hideProgress() {
        // The field is cleared only when the dialog is showing; a dialog that is held but not
        // showing leaves the field set, and later showProgress calls then only log.
        if (mCGCustomProgressDialog != null && mCGCustomProgressDialog.isShowing()) {
            mCGCustomProgressDialog.cancel();
            mCGCustomProgressDialog = null;
        }
    }

    @UiThread
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    @UiThread
    public void showToast(int msgId) {
        Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void showToast(int msgId, int durtion) {
        // The duration is passed straight to Toast, so it is expected to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(this, getString(msgId), durtion).show();
    }
    
    /**
     * 自定义两Button对话框
     * @param msgId
     * @param positiveListener
     */
    public void showCustomDialogTwoButton(int msgId, DialogInterface.OnClickListener positiveListener) {
        showCustomDialogTwoButton(getString(msgId), positiveListener);
    }

    @UiThread
    public void showCustomDialogTwoButton(String msgId, OnClickListener positiveListener) {
        new CGCustomDialog.Builder(this)
            .setMessage(msgId)
            .setPositiveButton(R.string.btn_sure, positiveListener)
            .setNegativeButton(R.string.btn_cancel, new OnClickListener() {
	                
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// The cancel button dismisses only when CGUtil does not report a fast
	                	// double click; otherwise the tap is ignored.
	                	if(!CGUtil.isFastDoubleClick()){
	                		dialog.dismiss();
	                	}
	                }
            })
            .create()
            .show();
        
    }
    
    public void showCustomDialogTwoButton(int msgId, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        showCustomDialogTwoButton(getString(msgId), positiveListener, negativeListener);
    }
    
    @UiThread
	public void showCustomDialogTwoButton(String msgId, OnClickListener positiveListener,
	        OnClickListener negativeListener) {
        // Unlike the two-argument version, the caller supplies the cancel behaviour here.
        new CGCustomDialog.Builder(this)
        .setMessage(msgId)
        .setPositiveButton(R.string.btn_sure, positiveListener)
        .setNegativeButton(R.string.btn_cancel, negativeListener)
        .create()
        .show();
    }
    
    public void showCustomDialoOneButtonClose(int msgId) {
        showCustomDialoOneButtonClose(getString(msgId));
    }
    
    @UiThread
	public void showCustomDialoOneButtonClose(String msgId) {
        // Single "sure" button with no listener of its own, used for plain notices such as those
        // from showErrorDialog and onResult.
        new CGCustomDialog.Builder(this)
        .setMessage(msgId)
        .setPositiveButton(R.string.btn_sure, null)
        .create()
        .show();
    }
    
    public void showCustomDialoOneButtonAction(int msgId, int posId, DialogInterface.OnClickListener positiveListener) {
        showCustomDialoOneButtonAction(getString(msgId), getString(posId), positiveListener);
    }
    
    @UiThread
	public void showCustomDialoOneButtonAction(String msg, String positive, OnClickListener positiveListener) {
        new CGCustomDialog.Builder(this)
        .setMessage(msg)
        .setPositiveButton(positive, positiveListener)
        .create()
        .show();
        
    }

    
    // input method and touch event
    protected void closeSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, because
        // the window token comes from that focused view.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches that no child view consumed, closes the keyboard and returns true to
        // consume the event.
        closeSoftInputMethod();
        return true;
    }
    
    
    @Override
    public boolean onTypedMessageReceived(PNCMessage pncMessage) {
        // Reads the do-not-disturb setting on every message, so a change to it applies to the next
        // notification.
        notifyMessage(pncMessage, getSharedPreference().isNotDistubMe());
        return false;
    }

    @Override
    public boolean onTypedMessagesReceived(List<PNCMessage> pncMessages) {
        notifyMessages(pncMessages, getSharedPreference().isNotDistubMe());
        return false;
    }

    @Override
    public boolean onTypedMessageUpdated(PNCMessage message) {
        // Updates to existing messages produce no notification.
        return false;
    }

    @Override
    public boolean onTypedMessagesUpdated(List<PNCMessage> messages) {
        return false;
    }
    
    private void notifyMessage(PNCMessage pncMessage, boolean isNotDistubMe) {
        String talkerName = AppDelegate.getInstance().getRelationshipHelper().getObjectName(
                pncMessage.getTalkerClientId());
        // A talker with no known name is shown with the stranger placeholder.
        if (TextUtils.isEmpty(talkerName)) {
            talkerName = getString(R.string.replace_stranger);
        }
        doNotifty(talkerName, pncMessage, isNotDistubMe);
    }
    
    private void notifyMessages(List<PNCMessage> pncMessages, boolean isNotDistubMe) {
        // The talker of the first message names the notification for every message in the batch,
        // so the list must not be empty: get(0) on an empty list throws.
        String talkerName = AppDelegate.getInstance().getRelationshipHelper().getObjectName(
                pncMessages.get(0).getTalkerClientId());
        if (TextUtils.isEmpty(talkerName)) {
            talkerName = getString(R.string.replace_stranger);
        }
        for (PNCMessage pncMessage : pncMessages) {
            doNotifty(talkerName, pncMessage, isNotDistubMe);
        }
    }

    private void doNotifty(String talkerName, PNCMessage pncMessage, boolean isNotDistubMe) {
        int messageType = pncMessage.getMessageType();
        CharSequence messageContent = pncMessage.getMessageContent();
        // Type 1 gets emoji formatting, and types 2, 3 and 6 are replaced by placeholder text. Any
        // other type keeps its raw content.
        switch (messageType) {
            case 1: // 文本
                messageContent = EmojiUtil.getInstance().formatMessageContent(messageContent, false);
                break;
            case 2: // 图片
                messageContent = getString(R.string.replace_image);
                break;
            case 3: // 语音
                messageContent = getString(R.string.replace_audio);
                break;
            case 6: // 服务
                messageContent = getString(R.string.replace_service);
                break;
            default:
                break;
        }

        // Tapping the notification opens the conversation with this talker. The main-screen intent
        // travels inside it as the extra_next_intent extra.
        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
        intent.putExtra("talker_id", pncMessage.getTalkerClientId());
        intent.putExtra("talker_name", talkerName);
        Intent nextIntent = new Intent("com.meldero.law.action.ACTIVITY_MAIN");
        intent.putExtra("extra_next_intent", nextIntent);
        // Every message uses NOTIFY_ID_MESSAGE_COMING. The last argument is just the negation of
        // isNotDistubMe, so sound plays unless do-not-disturb is on.
        CGNotificationCenter.getInstance(this).notifyWithTitleWithSound(CGNotificationCenter.NOTIFY_ID_MESSAGE_COMING, talkerName, messageContent,
                intent, true, isNotDistubMe ? false : true);
    }
    
    public String stringFormatChineseEnglishNumber(String str) throws PatternSyntaxException {
        // The pattern comes from a string resource and is applied to one character at a time.
        String regEx = getString(R.string.str_check_input_chines_and_english);
        // 预先校验正则，格式有误时抛出PatternSyntaxException
        Pattern.compile(regEx);
        StringBuilder sb = new StringBuilder(str);
        int len = str.length();
        // Walks backwards so deleting at i does not shift the indexes of characters still to be
        // checked. Example with a pattern matching letters only, input "a1b": i=2 keeps 'b', i=1
        // deletes '1', i=0 keeps 'a', giving "ab".
        for (int i = len - 1; i >= 0; i--) {
            if (!Pattern.matches(regEx, String.valueOf(str.charAt(i)))) {
                sb.deleteCharAt(i);
            }
        }
        return sb.toString();
    }
    
    public String replaceAllInputSpace(String str) {
        // \s already covers tab, CR and LF, and the empty matches of \s* replace nothing, so the
        // effect is to remove all whitespace. Example: " a b\n" becomes "ab".
        return str.replaceAll("\\s*|\t|\r|\n", "");
    }
    
    @UiThread
    protected void showErrorDialog(String msg) {
        // Dismisses any progress dialog first, so the error dialog is not left under the spinner.
        hideProgress();
        showCustomDialoOneButtonClose(msg);
    }
    
    @UiThread
    protected void showErrorDialog(int resId) {
        hideProgress();
        showCustomDialoOneButtonClose(getString(resId));
    }
    
    @UiThread
    protected void showErrorDialog(String msg, DialogInterface.OnClickListener listener) {
        hideProgress();
        showCustomDialoOneButtonAction(msg, getString(R.string.btn_sure), listener);
    }
    
    protected void showErrorDialog(int msgId, DialogInterface.OnClickListener listener) {
        showErrorDialog(getString(msgId), listener);
    }
    
    protected AppDelegate getAppDelegate() {
        return AppDelegate.getInstance();
    }
    
    protected CGSharedPreferenceImpl getSharedPreference() {
        return getAppDelegate().getSharedPreference();
    }
    
    /**
     * 计算ListView高度
     * 
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A null adapter leaves the ListView untouched.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both sizes, so each item reports its
                // natural height.
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Sum of item heights plus one divider between each pair. Example: 3 items of 100 px
            // with a 2 px divider give 300 + 2*2 = 304. With 0 items the result is minus one
            // divider height.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebinds the four command names to this activity, so commands reach whichever
        // ActivityBase resumed last. The consultation manager likewise gets this activity as its
        // context.
        Diablo.getDiablo().getExecutor("kill").setDefaultSystemCommandExecutor(this);
        Diablo.getDiablo().getExecutor("forceToExit").setDefaultSystemCommandExecutor(this);
        Diablo.getDiablo().getExecutor("consultation").setDefaultSystemCommandExecutor(this);
        Diablo.getDiablo().getExecutor("block").setDefaultSystemCommandExecutor(this);
        AppDelegate.getInstance().getConsultationManager().registContext(this);
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void execute(String command, JSONObject data) {
        // The three logout commands close the share board, log out of LeanCloud with true, clear
        // all app notifications and then ask the user to confirm.
        if ("kill".equals(command)
                || "forceToExit".equals(command)
                || "block".equals(command)) {
            UmengShareProxy.getProxy().getController().dismissShareBoard();
            IMProxyImplV3.getProxy().logoutLeanCloud(true);
            CGNotificationCenter.getInstance(this).cancelAll();
            int msgId = R.string.msg_forced_to_logout;
            // Only block gets the blocked-account text; kill and forceToExit share the
            // forced-logout message.
            if ("block".equals(command)) {
                msgId = R.string.str_account_blocked;
            }
            CGCustomSingleInstanceDialog.DialogParams dp = dialog
                    .getDialogParams();
            dp.setMessage(getString(msgId)).setPositiveButtonClickListener(getString(R.string.btn_sure),
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm, stored info is cleared before leaving, and the login chooser is
                    // opened through AppDelegate's task-clearing navigation.
                    AppDelegate.getInstance().getSharedPreference().clearInfo();
                    AppDelegate.getInstance().goToActivityCleanActivityTask(
                            getActivity(),
                            "com.meldero.law.action.ACTIVITY_LOGIN_CHOOSE");
                }
            });
            // If the shared dialog is already visible, it is hidden first, then shown again
            // through update() with the new parameters.
            if (dialog.isShowing()) {
                dialog.hide();
            }
            dialog.update().show();
        } else if ("consultation".equals(command)) {
            LogUtils.d("ZZD", "cmd:" + command);
            // Consultation data is passed on only when present; a null payload is just logged.
            if (data != null) {
                AppDelegate.getInstance().getConsultationManager().addConsultations(data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share proxy so share flows started from this activity
        // receive their callbacks.
        UmengShareProxy.getProxy().onActivityResult(requestCode, resultCode, data);
    }
    
    protected void setVisibility(View v, boolean isVisibility) {
        v.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }
    
    protected boolean isLawyerRole() {
        BaseInfo info = AppDelegate.getInstance().getAccountManager().getUserInfo();
        // True only when user info exists and its role code is 2; null info gives false.
        return (null != info && info.getRole() == 2);
    }
    
    protected void onResult(int result) {
        // The progress dialog is always closed first, even for codes that show nothing.
        hideProgress();
        switch (result) {
        // 200 and 40001 produce no dialog.
        case 200:
        case 40001:
            break;
        case -1:// 没网
            showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
            break;  
        case 40002: // 手机号已被注册
            showCustomDialoOneButtonClose(getString(R.string.err_user_registered));
            break;  
        case 40003: // json格式有误
            showCustomDialoOneButtonClose(getString(R.string.err_response_style_wrong_input));
            break;        
        case 40004: // 此号码已在其他APP注册
            showCustomDialoOneButtonClose(getString(R.string.err_user_register_in_other_app));
            break;        
        case 40005:
            showCustomDialoOneButtonClose(getString(R.string.err_user_is_checked));
            break;        
        case 40006:
            showCustomDialoOneButtonClose(getString(R.string.err_user_is_check_over));
            break;        
        case 40101: // 手机号或密码不对
            showCustomDialoOneButtonClose(getString(R.string.err_phonenumber_or_password_is_wrong));
            break;        
        case 40102: // 验证码有误
            showCustomDialoOneButtonClose(getString(R.string.err_verification_code_wrong));
            break;        
        case 40103: // 非正常方式登录
            // 40103 is handled as a kill command, so it logs the user out through execute with no
            // data.
            execute("kill", null);
            break;        
        case 40302: // 用户已冻结
            showCustomDialoOneButtonClose(getString(R.string.err_user_is_leave_down));
            break;        
            
        case 40303: // 律师正在认证
            showCustomDialoOneButtonClose(getString(R.string.str_lawyer_is_attestation_ing));
            break;        
            
        case 40400: // 未侦测到账号
            showCustomDialoOneButtonClose(getString(R.string.err_user_null));
            break;        
        case 40011:
        case 40012:
            showCustomDialoOneButtonClose(R.string.str_adopt_answer_has_been_adopt_other);
            break;
        // 50000 and 50001 show the same message.
        case 50000:
            showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
            break;        
        case 50001: // 系统错误
            showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
            break;        
        case 51000:// 请求失败
            showCustomDialoOneButtonClose(getString(R.string.str_action_failed));
            break;    
            
        default:
            // Unlisted codes append the number to a generic text. Example: 12345 gives
            // err_unknow_wrong + err_code_is + "12345".
            showCustomDialoOneButtonClose(
                    getString(R.string.err_unknow_wrong) + getString(R.string.err_code_is) + result);
            
            break;
        }
    }
    
    @UiThread
    public void onHandleException(Exception e) {
        // Closes the progress dialog, then lets HttpExceptionHandler report the error in the
        // shared dialog with no callback.
        hideProgress();
        HttpExceptionHandler.getInstance(this)
            .handleWithDialog(this, e, dialog, null);
    }
    
    @UiThread
    public void onHandleException(Exception e, IHttpExceptionCallback callback) {
        // Same as the one-argument version, but passes the caller's callback to
        // HttpExceptionHandler.
        hideProgress();
        HttpExceptionHandler.getInstance(this)
            .handleWithDialog(this, e, dialog, callback);
    }
    
}
