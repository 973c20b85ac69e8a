/*
 * Shows one lawyer service and lets the viewer send it into a chat, start a consultation, or edit
 * it. Once the views exist, init sets button visibility from the extras and the user's role, then
 * loadData fetches the service on a background thread. initView fills the views on the UI thread
 * and caches name, note, price and image URL. The edit screen returns changed values through
 * onActivityResult, and onBackPressed hands the cached values back to the parent under the same
 * extra keys.
 */
package com.meldero.law.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomeTabHost2;
import com.meldero.law.R;
import com.meldero.law.exception.LeanCloudException;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.ActivityBaseWithIMService;
import com.meldero.law.im.ui.adapter.ServiceMessage;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.activity_lawyer_service_details)
public class ActivityLawyerServiceDetails extends ActivityBaseWithIMService
{
    final static public String TAG = ActivityLawyerServiceDetails.class.getSimpleName();

    @ViewById(R.id.imageView_lawyer_services_detail_img)
    ImageView imgView;

    @ViewById(R.id.textView_lawyer_services_detail_left)
    TextView tvLeft;
    @ViewById(R.id.textView_lawyer_services_detail_right)
    TextView tvRight;
    @ViewById(R.id.cgcTabHost)
    CGCustomeTabHost2 tabhost;
    @ViewById(R.id.vg_service_buttons)
    LinearLayout vgServiceButtons;
    @ViewById(R.id.btn_send_service)
    Button btnSendService;

    /**
     * Identifies the service to fetch in loadData and is forwarded to the edit screen in
     * rightBtnOnclick.
     */
    @Extra("extra_lawyer_service_details_service_id")
    int serviceId;
    /**
     * The chat peer: sendService sends the message to this id and chat opens the conversation with
     * it.
     */
    @Extra("extra_talker_client_id")
    String talerClientId = null;

    @Extra("extra_send_service_enable")
    boolean sendServiceEnable = false;
    @Extra("extra_is_look_lawyer_service_self_and_can_modify")
    boolean canModify = false;

    /**
     * These four fields hold what is shown now; initView and onActivityResult update them and
     * onBackPressed returns them.
     */
    private String mUrl = "";
    private String mServiceName = "";
    private String mServiceNote = "";
    private long mServicePrice;

    private LawyerServices mLawyerService;

    @AfterViews
    void init(){
        setActivityTitle(R.string.str_service_detail);

        showRightButton();

        // The send button appears only in send mode. The service button group is hidden in send
        // mode, for role 2, or when the service can be modified; otherwise it keeps its layout
        // visibility.
        btnSendService.setVisibility(sendServiceEnable ? View.VISIBLE : View.GONE);
        if (sendServiceEnable){
            vgServiceButtons.setVisibility(View.GONE);
        }else if(AppDelegate.getInstance().getSharedPreference().getSelfRole() == 2){
            vgServiceButtons.setVisibility(View.GONE);
        }else if(canModify){
            vgServiceButtons.setVisibility(View.GONE);
        }

        setRightButtonText(R.string.str_edit);

        // The progress indicator stays up until initView hides it after a successful fetch.
        showProgress();
        loadData();
    }

    @Override
    protected boolean showRightButton(){
        return canModify;
    }

    @Background
    void loadData(){
        IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
        ILawyerServiceManager serviceManager = AppDelegate.getInstance().getLawyerServiceManager();

        try {
            // A missing network raises NoNetrworkException here, before any request, and leads to
            // the dialog in the catch block.
            CGUtil.checkNetworkAvailable(this);

            mLawyerService = serviceManager.viewServiceDetail(serviceId, accountManager.getSessionId());
            // A null detail is treated as a failure: the dialog's button closes the activity
            // instead of leaving an empty screen.
            if (mLawyerService != null)
                initView(mLawyerService);
            else
                showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        } catch (NoNetrworkException e) {
            showErrorDialog(e.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @UiThread
    void initView(LawyerServices lawyerService){
        hideProgress();

        // The image view is made visible only for a non-empty URL, so a service without an image
        // keeps the layout's default state.
        mUrl = lawyerService.getImg();
        if (!TextUtils.isEmpty(mUrl)){
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mUrl, imgView);
        }
        // The price is turned into text by concatenation; for example a price of 300 becomes
        // "300".
        String price = ""+lawyerService.getPrice();
        String name = lawyerService.getName();
        tvLeft.setText(name);
        tvRight.setText(price);

        String str = lawyerService.getIntro().toString();
        mServiceName = name;
        mServiceNote = str;
        mServicePrice = lawyerService.getPrice();
        // The note tab may sit at either index, so tab 0 is checked first, then tab 1; only the
        // first FragmentLawyerServiceDetailNote found is refreshed.
        Fragment fragment = tabhost.getFragment(0);
        if (fragment instanceof FragmentLawyerServiceDetailNote){
            ((FragmentLawyerServiceDetailNote)fragment).freshViews(str);
        }else{
            fragment = tabhost.getFragment(1);
            if (fragment instanceof FragmentLawyerServiceDetailNote){
                ((FragmentLawyerServiceDetailNote) fragment).freshViews(str);
            }
        }

    }

    @Click(R.id.btn_send_service)
    void sendService(){
        // Disabling the button first keeps repeated taps from sending the same service message
        // more than once.
        btnSendService.setEnabled(false);
        if (mLawyerService != null){
            try
            {
                ServiceMessage message = new ServiceMessage();
                message.setServiceId(mLawyerService.getId());
                message.setServiceLogoUrl(mLawyerService.getImg());
                message.setServiceName(mLawyerService.getName());
                message.setServiceDescripttion(mLawyerService.getIntro());

                // On success chat opens the conversation and the return skips the delayed retry
                // below.
                IMProxyImplV3.getProxy().sendMessage(talerClientId, message);
                chat();
                return;
            }
            catch (LeanCloudException e)
            {
                // A LeanCloud failure is passed to the base class's login-failure handling before
                // the delayed chat.
                handleLoginLeanCloudFailed();
            }
            catch (NoNetrworkException e){
                showToast(R.string.msg_set_network);
            }

            // chat() runs after 200 ms when sending failed, so the conversation opens even then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chat();
                }
            }, 200);
        }
    }

    @Click(R.id.vg_button_consult_online)
    void cusultOnline(){
        chat();
    }

    void chat(){
        // An implicit action intent opens the conversation. The peer's display name comes from the
        // relationship helper, and finish closes this screen so back does not return to it.
        Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
        intent.putExtra("talker_id", talerClientId);
        intent.putExtra("talker_name", AppDelegate.getInstance().getRelationShipHelper().getObjectName(talerClientId));
        startActivity(intent);
        finish();
    }

    @Click(R.id.vg_button_buy_service)
    void buyService(){

    }

    @Override
    protected void rightBtnOnclick() {
        // The incoming extras are reused with the service id and a false add-or-edit flag, which
        // the add screen reads as edit mode.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("extra_lawyer_service_id", serviceId);
        bundle.putBoolean("extra_lawyer_service_add_or_edit",false);

        AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD", bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK updates the screen. A missing price extra
        // yields -1, so tvRight would show "-1".
        if (resultCode == Activity.RESULT_OK){
            mServiceName = data.getStringExtra("extra_lawyer_service_add_choise_name");
            mServicePrice =  data.getIntExtra("extra_lawyer_service_edit_price", -1);
            mServiceNote = data.getStringExtra("extra_lawyer_service_edit_note");
            mUrl = data.getStringExtra("extra_lawyer_service_img_url");
            tvRight.setText(""+mServicePrice);
            tvLeft.setText(mServiceName);
            // An empty URL shows the built-in custom-service icon in place of a previous image.
            if (!TextUtils.isEmpty(mUrl))
                ImageLoader.getInstance().displayImage(mUrl, imgView);
            else
                imgView.setImageResource(R.drawable.icon_lawyer_service_custom);
            Fragment fragment = tabhost.getFragment(0);
            if (fragment instanceof FragmentLawyerServiceDetailNote){
                ((FragmentLawyerServiceDetailNote)fragment).freshViews(mServiceNote);
            }else{
                fragment = tabhost.getFragment(1);
                if (fragment instanceof FragmentLawyerServiceDetailNote){
                    ((FragmentLawyerServiceDetailNote)fragment).freshViews(mServiceNote);
                }
            }

        }
    }

    @Override
    protected void onLeftButtonClick(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The current values are bundled and passed to the
        // AppDelegate helper, so the parent sees edits made here.
        Bundle bundle = getIntent().getExtras();
        // The long price is narrowed to int to match the int extra that the edit screen reads
        // back.
        bundle.putInt("extra_lawyer_service_edit_price", (int)mServicePrice);
        bundle.putString("extra_lawyer_service_edit_note", mServiceNote);
        bundle.putString("extra_lawyer_service_add_choise_name", mServiceName);
        bundle.putString("extra_lawyer_service_img_url", mUrl);

        AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
    }
}
