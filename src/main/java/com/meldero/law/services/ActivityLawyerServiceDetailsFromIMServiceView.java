/*
 * Android screen that shows one lawyer service's details from a chat and lets the viewer buy it,
 * dial the lawyer, open the chat, or send the service card into the conversation. Control runs
 * init, then loadData in the background, then onLoadServiceDetailSuccess on the UI thread, then
 * checkOrder in the background, then onCheckOrders on the UI thread; the later steps read
 * mLawyerService, which loadData fills. Both background loaders share hasShowDialog, so only the
 * first failure shows an error dialog. Buying runs toBuyService, then a confirm dialog, then
 * buyService, then onBuyService. Leaving the screen hands the loaded name, note, price and image
 * URL back to the caller.
 */
package com.meldero.law.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomeTabHost2;
import com.meldero.law.R;
import com.meldero.law.enterprise.FragmentEnterpriseInfoCheckState_;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.bean.ConsultOrder;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.adapter.ServiceMessage;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.FragmentOrderEvaluation;
import com.meldero.law.orders.IOrderManager;
import com.meldero.law.orders.OrderResultWithId;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.activity_lawyer_service_details_from_im_service_view)
public class ActivityLawyerServiceDetailsFromIMServiceView extends ActivityBase {

    @ViewById(R.id.cgcTabHost)
    CGCustomeTabHost2 tabhost;

    @ViewById(R.id.textView_lawyer_services_detail_left)
    TextView tvLeft;

    @ViewById(R.id.textView_lawyer_services_detail_right)
    TextView tvRight;

    @ViewById(R.id.imageView_lawyer_services_detail_img)
    ImageView imgView;

    @ViewById(R.id.btn_buy_service)
    Button btnBuyService;

    @ViewById(R.id.btn_send_service)
    Button btnSendService;

    @ViewById(R.id.layout_detail_all_view)
    LinearLayout layoutAllView;

    @ViewById(R.id.vg_service_buttons)
    LinearLayout vgServiceButtons;

    /**
     * Passed with promotionType to viewServiceDetail, and alone to submitOrder when buying.
     */
    @Extra("extra_lawyer_service_details_service_id")
    int serviceId;

    /**
     * IM client id of the other chat party: the recipient in sendService, the talker_id in chat,
     * and one side of the order query in checkOrder.
     */
    @Extra("extra_talker_client_id")
    String talerClientId = null;

    @Extra("extra_send_service_enable")
    boolean sendServiceEnable = false;

    @Extra("extra_lawyer_service_v5_type_personal_or_enterprise")
    boolean isEnterpriseService = false;

    @Extra("extra_lawyer_service_v5_promotion_type")
    int promotionType;

    @Extra("extra_lawyer_service_v5_lawyer_type")
    boolean isLawyerTypeAuth = false;

    /**
     * When true, the edit button in the title bar is shown and the service button group starts
     * hidden.
     */
    @Extra("extra_is_look_lawyer_service_self_and_can_modify")
    boolean canModify = false;

    /**
     * Cached from the loaded detail for onBackPressed; if back is pressed before loading ends, 0
     * and the empty strings are returned instead.
     */
    private int mServicePrice;

    private LawyerServices mLawyerService;
    private String mUrl = "";
    private String mServiceName = "";
    private String mServiceNote = "";

    String lawyerLeanId, userLeanId;

    @Override
    protected boolean showRightButton() {
        return canModify;
    }

    @AfterViews
    void init() {
        setActivityTitle(R.string.str_service_detail);
        showRightButton();
        btnSendService.setVisibility(sendServiceEnable ? View.VISIBLE : View.GONE);
        // The button group starts hidden when sending is enabled, the stored role is 2, or the
        // viewer may edit; for non-lawyers onCheckOrders sets it again later.
        if(sendServiceEnable || AppDelegate.getInstance().getSharedPreference().getSelfRole() == 2 || canModify) {
            vgServiceButtons.setVisibility(View.GONE);
        }

        setRightButtonText(R.string.str_edit);
        // The progress indicator stays up until onCheckOrders or an error path hides it.
        showProgress();
        loadData();
    }

    @Background
    void loadData() {
        IAccountManager accountManager = getAppDelegate().getAccountManager();
        ILawyerServiceManager serviceManager = getAppDelegate().getLawyerServiceManager();
        try {
            String sessionId = accountManager.getSessionId();
            // Runs on a background thread; the result is stored before the UI callback so the
            // later steps can read it.
            mLawyerService = serviceManager.viewServiceDetail(serviceId, promotionType, sessionId);

            onLoadServiceDetailSuccess(mLawyerService);
        } catch (Exception e) {
            hideProgress();
            // Shared with checkOrder, so once one error has shown a dialog, later errors only hide
            // progress.
            if (hasShowDialog) {
                return;
            }
            hasShowDialog = true;
            if (e instanceof CommonException) {
                CommonException mCommonException = (CommonException) e;
                int code = mCommonException.getCode();
                switch (code) {
                    // These three codes get the enterprise dialogs in
                    // onLoadEnterpriseServiceDetailError instead of the generic handler.
                    case 40007:
                    case 40008:
                    case 40009:
                        onLoadEnterpriseServiceDetailError(code, e.getMessage());
                        break;
                    default:
                        // For any other failure the screen closes once the shared handler has
                        // reported the error.
                        onHandleException(e, new IHttpExceptionCallback() {

                            @Override
                            public void onHttpExceptionCallback() {
                                finish();
                            }
                        });
                        break;
                }
            } else {
                onHandleException(e, new IHttpExceptionCallback() {

                    @Override
                    public void onHttpExceptionCallback() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Set to true by the first error in loadData or checkOrder; it is never cleared here.
     */
    private boolean hasShowDialog = false;

    @UiThread
    void onLoadServiceDetailSuccess(LawyerServices lawyerService) {
        this.mUrl = lawyerService.getImg();
        this.mServiceName = lawyerService.getName();
        this.mServiceNote = lawyerService.getIntro();
        // The cast drops any fraction, so a price of 99.9 is shown and returned as 99.
        this.mServicePrice = (int) lawyerService.getPrice();
        tvLeft.setText(lawyerService.getName());

        tvRight.setText(getString(R.string.str_order_details_payment, mServicePrice));
        ImageLoader.getInstance().displayImage(lawyerService.getImg(), imgView, CGUtilImageLoaderOptions.getOptionServiceIcon());

        // For state 3 the buy button shows the state-down message and is disabled.
        if (lawyerService.getState() == 3) {
            btnBuyService.setText(R.string.err_db_failed_buy_service_state_down);
            btnBuyService.setEnabled(false);
        }
        // Tab 0 gets the intro text; tab 1, if it holds the evaluation fragment, gets the service
        // id and grade.
        Fragment fragment = tabhost.getFragment(0);
        if (fragment instanceof FragmentLawyerServiceDetailNote) {
            ((FragmentLawyerServiceDetailNote) fragment).freshViews(lawyerService.getIntro());
        } else {
            fragment = tabhost.getFragment(1);
            if (fragment instanceof FragmentOrderEvaluation) {
                ((FragmentOrderEvaluation) fragment).initView(lawyerService.getId(), lawyerService.getGrade());
            }
        }
        fragment = tabhost.getFragment(1);
        if (fragment instanceof FragmentOrderEvaluation) {
            ((FragmentOrderEvaluation) fragment).initView(lawyerService.getId(), lawyerService.getGrade());
        }
        // Chained here rather than from init so that mLawyerService is already set when
        // onCheckOrders reads it.
        checkOrder();
    }

    @Background
    void checkOrder() {
        IOrderManager manager = AppDelegate.getInstance().getOrderManager();
        // The order query needs the lawyer id and the user id: the viewer's own LeanCloud id fills
        // its own role's side and talerClientId fills the other.
        if (isLawyerRole()) {
            //律师创建iMClient的用户Id
            lawyerLeanId = AppDelegate.getInstance().getSharedPreference().getLeanCloudId();
            userLeanId = talerClientId;
        } else {
            userLeanId = AppDelegate.getInstance().getSharedPreference().getLeanCloudId();
            //律师创建iMClient的用户Id
            lawyerLeanId = talerClientId;
        }
        try {
            ConsultOrder mConsultOrder = manager.queryConsultOrders(lawyerLeanId, userLeanId);
            // The stated flag becomes orderFinish, which decides whether the buttons appear.
            onCheckOrders(mConsultOrder.isStated());
        } catch (Exception e) {
            hideProgress();
            if (hasShowDialog) {
                return;
            }
            hasShowDialog = true;
            if (e instanceof CommonException) {
                CommonException mCommonException = (CommonException) e;
                int code = mCommonException.getCode();
                switch (code) {
                    // Code 40013 is treated as a started order, so the buttons still appear;
                    // hasShowDialog is already true by then, so no later error dialog shows.
                    case 40013:
                        onCheckOrders(true);
                        break;
                    default:
                        onHandleException(e, new IHttpExceptionCallback() {

                            @Override
                            public void onHttpExceptionCallback() {
                                finish();
                            }
                        });
                        break;
                }
            } else {
                onHandleException(e, new IHttpExceptionCallback() {

                    @Override
                    public void onHttpExceptionCallback() {
                        finish();
                    }
                });
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Final step of loading: it hides progress, picks the buttons by role, and only then reveals
     * the content.
     */
    @UiThread
    void onCheckOrders(boolean orderFinish) {
        hideProgress();
        if (!isLawyerRole()) {//非律师登录，显示购买服务按钮
            // A type 1 service that is not bought gets a dial button showing the lawyer's phone
            // number, and the price is hidden; toBuyService checks the same condition to dial
            // instead of ordering.
            if (mLawyerService.getType() == 1 && mLawyerService.getIsBuy() != 1) {
                btnBuyService.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_call_emergency_number));
                btnBuyService.setTextColor(getResources().getColor(R.color.color_v2_main_btn_text_color_login_lawyer_click));
                btnBuyService.setText(mLawyerService.getTeleNumber());
                tvRight.setVisibility(View.GONE);
            }

            // For non-lawyers this overrides the hiding done in init: the group shows only when
            // orderFinish is true.
            vgServiceButtons.setVisibility(orderFinish ? View.VISIBLE : View.GONE);
        } else {
            // Lawyers see the send button only when the order check passed and the caller enabled
            // sending.
            btnSendService.setVisibility(orderFinish && sendServiceEnable ? View.VISIBLE : View.GONE);
        }
        // The content becomes visible here only; the enterprise error path makes it invisible.
        layoutAllView.setVisibility(View.VISIBLE);
    }

    @UiThread
    void onLoadEnterpriseServiceDetailError(final int errorCode, String errorReason) {
        // Each code shows a two-button dialog; both buttons end by finishing this screen, and any
        // other code does nothing.
        layoutAllView.setVisibility(View.INVISIBLE);
        switch (errorCode) {
            case 40007:
                showCustomDialogTwoButton(R.string.str_enterprise_info_not_auth, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Opens the enterprise info form by action string, with extra_view_action
                        // set to 1.
                        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
                        intent.putExtra("extra_view_action", 1);
                        startActivity(intent);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });

                break;
            case 40008:
                showCustomDialogTwoButton(R.string.str_enterprise_info_authing_check_result, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Bundle args = new Bundle();
                        // Inside this case errorCode is always 40008, and it is what the
                        // check-state page receives.
                        args.putInt("extra_check_state", errorCode);
                        getAppDelegate().viewActivity(getActivity(), FragmentEnterpriseInfoCheckState_.class, getString(R.string.title_enterprise_info_check), args);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });

                break;
            case 40009:
                showCustomDialogTwoButton(R.string.err_enterprise_info_auth_failed, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
                        intent.putExtra("extra_view_action", 1);
                        startActivity(intent);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Click(R.id.btn_send_service)
    void sendService() {
        // Disabled first so repeated taps cannot send twice; only the no-network path turns it
        // back on.
        btnSendService.setEnabled(false);
        if (CGUtil.isFastDoubleClick()) {
            return;
        }
        if (mLawyerService != null) {
            try {
                ServiceMessage mServiceMessage = new ServiceMessage();
                mServiceMessage.setServiceId(mLawyerService.getId());
                mServiceMessage.setServiceLogoUrl(mLawyerService.getImg());
                mServiceMessage.setServiceName(mLawyerService.getName());
                mServiceMessage.setServiceType(mLawyerService.getType());
                mServiceMessage.setServicePromotionType(mLawyerService.getPromotionType());
                mServiceMessage.setServiceDescripttion(mLawyerService.getIntro());
                // Sends the service card to the other party; on success result code 10000 tells
                // the caller the card was sent before the screen closes.
                IMProxyImplV3.getProxy().sendMessage(talerClientId, mServiceMessage);
                setResult(10000);
                finish();
            } catch (NoNetrworkException e) {
                btnSendService.setEnabled(true);
                showToast(R.string.msg_set_network);
            }
        }
    }

    @Click(R.id.btn_consult_online)
    void consultOnline() {
        if (CGUtil.isFastDoubleClick()) {
            return;
        }
        chat();
    }

    /**
     * Opens the conversation with talerClientId and closes this screen, so back does not return
     * here.
     */
    void chat() {
        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
        intent.putExtra("talker_id", talerClientId);
        startActivity(intent);
        finish();
    }

    @Click(R.id.btn_buy_service)
    void toBuyService() {
        if (CGUtil.isFastDoubleClick()) {
            return;
        }
        // Same condition as in onCheckOrders: the button then dials the lawyer's number, and
        // ACTION_DIAL fills it in without placing the call.
        if (mLawyerService.getType() == 1 && mLawyerService.getIsBuy() != 1) {
            Intent intentPhoneInfo = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mLawyerService.getTeleNumber()));
            intentPhoneInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhoneInfo);
        } else {
            // Otherwise the order is placed only after the user confirms; the progress indicator
            // shows while buyService runs.
            showCustomDialogTwoButton(R.string.str_order_msg_notice_buy_order, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress();
                    buyService();
                }
            });
        }
    }

    @Background
    void buyService() {
        IOrderManager manager = AppDelegate.getInstance().getOrderManager();
        try {
            // The order uses the service type and promotion type from the loaded detail and the
            // current session id.
            OrderResultWithId mOrderResultWithId = manager.submitOrder(serviceId, mLawyerService.getType(), mLawyerService.getPromotionType(), AppDelegate.getInstance().getAccountManager().getSessionId());
            onBuyService(mOrderResultWithId);
        } catch (Exception e) {
            onHandleException(e, new IHttpExceptionCallback() {

                @Override
                public void onHttpExceptionCallback() {
                    finish();
                }
            });
        }

    }

    @UiThread
    void onBuyService(OrderResultWithId mOrderResultWithId) {
        hideProgress();
        // A null result is mapped to 50000, so it shows the same state-down message as that server
        // code.
        int result = mOrderResultWithId != null ? mOrderResultWithId.getResult() : 50000;
        switch (result) {
            case 200:
                // On 200 the new order id is passed in a bundle to the order web view screen.
                Bundle mBundle = new Bundle();
                mBundle.putInt("extra_order_id", mOrderResultWithId.getOrderId());
                AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
                return;
            case 40001:
                showCustomDialoOneButtonClose(getString(R.string.err_db_failed_buy_service));
                return;
            case 50000:
                showCustomDialoOneButtonClose(getString(R.string.err_db_failed_buy_service_state_down));
                return;
            case 50001:
                showCustomDialoOneButtonClose(getString(R.string.err_server_upgradeing));
                return;
            default:
                // Unlisted codes go to the base class's generic result handling.
                super.onResult(result);
                return;
        }

    }

    @Override
    public void onBackPressed() {
        // Adds the cached price, which goes in as a double (99 becomes 99.0), plus note, name and
        // image URL to the original extras and returns them to the parent screen.
        Bundle bundle = getIntent().getExtras();
        bundle.putDouble("extra_lawyer_service_edit_price", mServicePrice);
        bundle.putString("extra_lawyer_service_edit_note", mServiceNote);
        bundle.putString("extra_lawyer_service_add_choise_name", mServiceName);
        bundle.putString("extra_lawyer_service_img_url", mUrl);
        AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
    }

    @Override
    protected void onLeftButtonClick() {
        // The title bar's left button takes the same path as the back key, so the caller gets the
        // same data both ways.
        onBackPressed();
    }
}
