/*
 * Shows the details of the hot service named by the serviceId extra and lets the user dial its
 * emergency number. Once the views are bound, it shows progress and fetches the detail in the
 * background from the app's lawyer service manager. On success, a UI-thread method fills in the
 * name, amount, intro, number and image. On failure, the error goes to the base exception
 * handling, and its callback closes the screen.
 */
package com.meldero.law.services;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示服务详细信息
 */
@EActivity(R.layout.activity_show_hot_subject_service)
public class ActivityShowHotSubjectService extends ActivityBase
{
    public static final String TAG = ActivityShowHotSubjectService.class.getSimpleName();
    
    @ViewById(R.id.layout_detail_all_view)
    LinearLayout layoutAllView;
    
    @ViewById(R.id.textView_lawyer_services_detail_left)
    TextView tvLeft;
    
    @ViewById(R.id.textView_lawyer_services_detail_right)
    TextView tvRight;
    
    @ViewById(R.id.textView_lawyer_services_detail_details)
    TextView tvDetails;

    @ViewById(R.id.tv_call_emergency_number)
    TextView tvCallNumber;
    
    @ViewById(R.id.imageView_lawyer_services_detail_img)
    ImageView imgView;
    
    @ViewById(R.id.layout_call_emergency_number)
    LinearLayout layoutCall;

    /**
     * Filled from the launch Intent. If the extra is absent the field stays 0, and 0 is then the
     * id requested.
     */
    @Extra("extra_service_receiver_id")
    int serviceId;
    
    @AfterViews
    void afterViews()
    {
        setActivityTitle(R.string.str_service_intro);
        // Progress is shown before the fetch starts; both the success and the failure paths of
        // loadData hide it again.
        showProgress();
        loadData();
    }
    
    @Background
    void loadData()
    {
        ILawyerServiceManager serviceManager = getAppDelegate().getLawyerServiceManager();
        try
        {
            // This runs on a background thread, so the blocking fetch does not hold the UI. The
            // result is handed to onLoadData, which runs on the UI thread.
            LawyerServices mLawyerService = serviceManager.viewHotServiceDetail(serviceId);
            onLoadData(mLawyerService);
        }
        catch (Exception e)
        {
            // Progress is hidden first. The callback then finishes the activity, so a failed load
            // does not leave an empty detail screen open.
            hideProgress();
            onHandleException(e, new IHttpExceptionCallback()
            {
                @Override
                public void onHttpExceptionCallback()
                {
                    ActivityShowHotSubjectService.this.finish();
                }
            });
        }
    }
    
    @UiThread
    void onLoadData(LawyerServices lawyerService)
    {
        hideProgress();
        // The container is made visible only after the data has arrived.
        layoutAllView.setVisibility(View.VISIBLE);
        tvLeft.setText(lawyerService.getName());
        tvRight.setText(lawyerService.getAmount());
        tvDetails.setText(lawyerService.getIntro());
        tvCallNumber.setText(lawyerService.getCallEmergencyNumber());
        ImageLoader.getInstance().displayImage(lawyerService.getImg(), imgView, CGUtilImageLoaderOptions.getOptionServiceIcon());
    }

    @Click(R.id.layout_call_emergency_number)
    void callEmergencyNumber(){
        // Dials whatever number is currently shown; for example, a displayed 12345 becomes
        // tel:12345. ACTION_DIAL opens the dialer with the number filled in but does not place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tvCallNumber.getText()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
