/*
 * Drives the screen shown after a user asks a lawyer for a consultation: it starts the
 * consultation on the server, waits for the lawyer to answer, then lets the user pay and checks
 * the payment. init() reads the lawyer's details from the arguments, starts the consultation in
 * the background and shows the waiting state. onConsultation() then starts a once-per-second timer
 * whose Handler re-posts itself and opens a cancel-or-wait dialog after two minutes. Confirm and
 * reject broadcasts, registered in onCreate() and removed in onDestroy(), move the screen to the
 * payment state or end it. Paying creates an order once and opens the order web page, and a
 * follow-up dialog checks whether that order reached a paid state.
 */
package com.meldero.law.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.TextMessage;
import com.meldero.law.orders.LawyerOrderWithCommentEntity;
import com.meldero.law.services.views.ProgressView;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * The layout is inflated from fragment_lawyer_serivces_waiting. The subclass with a trailing
 * underscore binds the annotated views and clicks and moves the annotated methods onto the right
 * threads.
 */
@EFragment(R.layout.fragment_lawyer_serivces_waiting)
public class FragmentLawyerServiceWaiting extends FragmentBase implements IKeyEventHandler {

    /**
     * Each state constant is also the value switchState() gives the horizontal progress bar:
     * waiting fills it to 33, payment to 66, consultation to 100.
     */
    static final int STATE_WAITING = 33;
    static final int STATE_PAYMENT = 66;
    static final int STATE_CONSULTATION = 100;

    @ViewById(R.id.progressbar_horizontal)
    ProgressBar progressBar;
    @ViewById(R.id.btn_pay)
    Button btnPay;
    @ViewById(R.id.ll_payment)
    ViewGroup viewPayment;
    @ViewById(R.id.ll_waiting)
    ViewGroup viewWaiting;
    @ViewById(R.id.progress)
    ProgressView progress;
    @ViewById(R.id.btn_cancel)
    Button btnCancel;
    SwitchStateBroadcastReceiver mBroadcastReceiver;
    /**
     * Timer handler, created in init() and set to null in onDestroy(). Message 1 is the only
     * message used, both to tick and to be cancelled with removeMessages(1).
     */
    Handler handler;
    /**
     * Seconds of waiting before the cancel dialog appears: 2 * 60 = 120 ticks of the one-second
     * timer.
     */
    final int WAITING_TIME = 2 * 60;

    Bundle selfFragmentArgs;

    // 律师的唯一 UID
    int lawyerUid = 0;

    // 订单ID
    int orderId = -1;

    // 律师的聊天客户端ID
    String lawyerLeanId;

    // 律师名称
    String lawyerName;

    // 咨询ID
    int consultationId = 0;

    // 服务价格
    double servicePrice;

    /**
     * Runs once the views are bound, so btnPay, the progress views and the dialog builder can be
     * used here.
     */
    @AfterViews
    void init() {
        setLeftButtonVisibility(false);
        selfFragmentArgs = getArguments();
        if (selfFragmentArgs != null) {
            // A missing extra_uid becomes -1, and a missing price becomes 0.0 through getDouble's
            // default.
            lawyerUid = selfFragmentArgs.getInt("extra_uid", -1);
            lawyerName = selfFragmentArgs.getString("extra_name");
            lawyerLeanId = selfFragmentArgs.getString("extra_talker_client_id");
            servicePrice = selfFragmentArgs.getDouble("extra_service_price");
            // The price fills the string resource's format argument, so for example 99.5 appears
            // in the pay button text.
            btnPay.setText(getString(R.string.str_lawyer_services_to_pay_with_price, servicePrice));
            showProgress();
            // Runs off the UI thread. Its result arrives in onConsultation(), which hides the
            // progress shown just above and starts the timer.
            startConsultation();
        } else {
            // Without arguments there is no lawyer to consult, so the hosting activity is closed.
            getActivity().finish();
        }
        switchState(STATE_WAITING);
        // The handler must exist before onConsultation() sends the first tick.
        handler = new MyHandler();
        // Built once and reused: the timer shows it when WAITING_TIME is reached, and
        // switchState(STATE_PAYMENT) dismisses it. Its positive button cancels the consultation
        // and its negative button only closes the dialog.
        dialog = new CGCustomDialog.Builder(getActivity()).setMessage(R.string.str_lawyer_services_cancel_msg)
                .setPositiveButton(R.string.str_lawyer_services_cancel_consultation,
                        cancelOnclickListener)
                .setNegativeButton(R.string.str_lawyer_services_wait_consultation, waitOnclickListener).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for the confirm and reject broadcasts before the base class's onCreate(), so
        // they are heard until onDestroy() unregisters them.
        mBroadcastReceiver = new SwitchStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldero.law.action.CONSULTATION_CONFIRM");
        filter.addAction("com.meldero.law.action.CONSULTATION_REJECT");
        // From API 33 (TIRAMISU) a receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in onCreate() and stops the timer, so no tick touches a
        // destroyed view.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroy();
    }

    /*
     * 获取咨询ID
     */
    @Background
    void startConsultation() {
        try {
            // The returned id is kept in the field because cancelConsultation() later sends it to
            // the server.
            consultationId = AppDelegate
                    .getInstance()
                    .getLawyerServiceManager()
                    .startConsulting(lawyerUid, AppDelegate.getInstance().getAccountManager().getSessionId());
            // Called on the background thread; the underscore subclass posts it to the UI thread.
            onConsultation(consultationId);
        } catch (Exception e) {
            // Any failure of the server call goes to the base class's exception handling instead
            // of onConsultation().
            onHandleException(e);
        }
    }

    @UiThread
    void onConsultation(int consultationId) {
        hideProgress();
        // Passes operation code 0 for the started consultation; cancelConsultation() passes 1 for
        // the same id.
        ConsultationHelper.operateConsultation(consultationId, lawyerLeanId, 0);
        // First tick of MyHandler; each tick then schedules the next one a second later.
        handler.sendEmptyMessage(1);
    }

    /*
     * 取消咨询
     */
    @Background
    @Click(R.id.btn_cancel)
    void cancelConsultation() {
        // Runs off the UI thread, whether started by the cancel button or the cancel dialog. The
        // activity is finished only after the server call returns without an exception; on failure
        // the screen stays open.
        try {
            AppDelegate
                    .getInstance()
                    .getLawyerServiceManager()
                    .cancelConsulting(consultationId, AppDelegate.getInstance().getAccountManager().getSessionId());
            ConsultationHelper.operateConsultation(consultationId, lawyerLeanId, 1);
            exit();
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    /*
     * 去支付
     */
    @Click(R.id.btn_pay)
    void toPayConsultation() {
        // Shows progress before the order request goes to the background; onPayConsultation()
        // hides it again.
        showProgress();
        payConsultation();
    }

    @Background
    void payConsultation() {
        try {
            // -1 means no order exists yet. Once an id is returned it is reused, so pressing pay
            // again after a failed check creates no second order.
            if (orderId == -1) {
                orderId = AppDelegate
                        .getInstance()
                        .getLawyerServiceManager()
                        .generateConsultationOrder(lawyerUid,
                                AppDelegate.getInstance().getAccountManager().getSessionId());
            }
            onPayConsultation(orderId);
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    @UiThread
    void onPayConsultation(int orderId) {
        hideProgress();
        Bundle mBundle = new Bundle();
        mBundle.putInt("extra_order_id", orderId);
        // Opens the order web page for this order id, then shows a one-button dialog whose button
        // starts the payment check.
        AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
        showCustomDialoOneButtonAction(R.string.str_lawyer_services_msg_to_pay_dialog_msg, R.string.btn_finish,
                checkOnclickListener);
    }

    /**
     * 检查订单支付状态
     */
    @Background
    void checkOrderState(int orderId) {
        try {
            LawyerOrderWithCommentEntity entity = AppDelegate
                    .getInstance()
                    .getOrderManager()
                    .viewOrderDetailByUser(orderId,
                            AppDelegate.getInstance().getAccountManager().getSessionId());
            // An order state of 2 or higher counts as paid; for example, 1 reports failure and 3
            // reports success.
            onCheckOrderState(entity.getState() >= 2);
        } catch (Exception e) {
            // The subclass posts hideProgress() to the UI thread, so calling it here from the
            // background thread is allowed.
            hideProgress();
            onHandleException(e);
        }
    }

    /**
     * 根据订单支付状态执行不同的动作
     * <p/>
     * 1.已经支付，发送律师问候消息到会话，跳转到用户订单列表，finish
     * <p/>
     * 2.没有支付，提示失败信息
     */
    @UiThread
    void onCheckOrderState(boolean isOrderFinished) {
        hideProgress();
        // On success, a greeting from the lawyer is put into the chat with lawyerLeanId, the
        // user's order list opens and this activity finishes.
        if (isOrderFinished) {
            IMProxyImplV3 proxy = IMProxyImplV3.getProxy();
            TextMessage typedMessage = new TextMessage(getString(R.string.str_lawyer_services_lawyer_say_hi));
            proxy.receiveConsultationLawyerSayHi(lawyerLeanId, typedMessage);
            AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_LIST_USER");
            getActivity().finish();
        } else {
            // The payment view stays in place and orderId is kept, so the user can try paying the
            // same order again.
            showToast(R.string.str_lawyer_services_msg_pay_failed);
        }
    }

    @UiThread
    void exit() {
        // Marked for the UI thread because cancelConsultation() calls it from a background thread.
        getActivity().finish();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 广播处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 接收咨询确认/拒绝广播
     */
    class SwitchStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A confirm broadcast moves to the payment state, which also stops the timer and
            // closes the cancel dialog.
            if (intent.getAction().equals("com.meldero.law.action.CONSULTATION_CONFIRM")) {
                switchState(STATE_PAYMENT);
            } else if (intent.getAction().equals("com.meldero.law.action.CONSULTATION_REJECT")) {
                // A reject broadcast stops the timer first, so the cancel dialog cannot open over
                // the rejection dialog; that dialog's button ends the screen.
                handler.removeMessages(1);
                showCustomDialoOneButtonAction(R.string.str_lawyer_services_msg_lawyer_rejected, R.string.btn_sure, doneOnclickListener);
            }
        }
    }

    /**
     * Only the waiting and payment states change the views. STATE_CONSULTATION leaves them
     * unchanged and, like the other states, only sets the progress bar to its own value.
     */
    private void switchState(int state) {
        switch (state) {
            case STATE_WAITING:
                setTitle(R.string.str_lawyer_services_tips_to_wait);
                viewWaiting.setVisibility(View.VISIBLE);
                viewPayment.setVisibility(View.GONE);
                break;
            case STATE_PAYMENT:
                setTitle(R.string.str_lawyer_services_tips_to_pay);
                // The left button is hidden in init() and shown only once payment is possible.
                setLeftButtonVisibility(true);
                viewWaiting.setVisibility(View.GONE);
                viewPayment.setVisibility(View.VISIBLE);
                handler.removeMessages(1);
                dismissDialog();
                break;
            case STATE_CONSULTATION:
                break;
        }
        progressBar.setProgress(state);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 等待计时器
    ///////////////////////////////////////////////////////////////////////////

    class MyHandler extends Handler {
        /**
         * Seconds elapsed; the first tick shows the time converted from 0.
         */
        int i = 0;

        @Override
        public void handleMessage(Message msg) {
            progress.setText(CGUtil.convertIntToTime(i));
            // At exactly tick 120, about two minutes after the first tick, the dialog opens. Later
            // ticks keep counting, but i never equals 120 again, so the timer does not reopen it.
            if (i == WAITING_TIME){
                showDialog();
            }
            i++;
            // Re-sends message 1, the same message that removeMessages(1) removes, which is how
            // the timer is stopped.
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 自定义对话框
    ///////////////////////////////////////////////////////////////////////////

    CGCustomDialog dialog;

    private void showDialog() {
        // Checks the current state first, so repeated calls do not show or dismiss the dialog
        // twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 等待咨询
    DialogInterface.OnClickListener waitOnclickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    // 取消咨询
    DialogInterface.OnClickListener cancelOnclickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Goes through the subclass override, so the server cancel runs in the background and
            // the activity closes only after it returns.
            cancelConsultation();
        }
    };

    // 检查支付情况
    DialogInterface.OnClickListener checkOnclickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 完成
            dialog.dismiss();
            try {
                showProgress();
                // Pauses 1500 ms before the check is queued. The check itself runs in the
                // background and reads the orderId set by payConsultation().
                Thread.sleep(1500);
                checkOrderState(orderId);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    // 完成
    DialogInterface.OnClickListener doneOnclickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Ends the screen after the lawyer has rejected the request.
            exit();
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 按键事件
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true; other keys return false and are handled as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
