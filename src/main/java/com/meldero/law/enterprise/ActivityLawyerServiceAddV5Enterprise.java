/*
 * Adds a predefined enterprise service whose name, price and description arrive as extras and are
 * only displayed here. The right button shows progress and starts addServiceEnterprise on a
 * background thread, which calls the enterprise manager. On success, onAddServiceEnterprise runs
 * on the UI thread: it shows a toast, sends three refresh broadcasts and closes the screen. On
 * failure, the shared handler runs and its callback closes the screen.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 机构服务项目添加页面
 */
@EActivity(R.layout.activity_lawyer_service_add_v5_enterprise)
public class ActivityLawyerServiceAddV5Enterprise extends ActivityBase
{

    @Extra("extra_lawyer_service_v5_predefined_add_url")
    String url;

    @Extra("extra_lawyer_service_v5_predefined_add_name")
    String name;
    
    @Extra("extra_lawyer_service_v5_predefined_add_id")
    int id;

    /**
     * The price arrives as a string and is shown and sent to addCompanyService as is, with no
     * parsing or validation in this class.
     */
    @Extra("extra_enterprise_service_price")
    String price;

    @Extra("extra_enterprise_service_desc")
    String desc;

    @ViewById(R.id.scrollView_service_add_v5_enterprise)
    ScrollView mScrollView;

    @ViewById(R.id.menuview_lawyer_service_add_service_name_v5_enterprise)
    MenuView mvName;

    @ViewById(R.id.edittext_lawyer_service_add_price_v5_enterprise)
    TextView tbPrise;

    @ViewById(R.id.edittext_lawyer_service_add_service_note_v5_enterprise)
    TextView tvNote;

    @AfterViews
    void afterView()
    {
        setActivityTitle(R.string.setting_lawyer_add_my_service);
        mvName.setText(name);
        tbPrise.setText(price);
        tvNote.setText(desc);
        setRightButtonText(R.string.btn_add);
        setRightButtonVisibility(true);
    }

    @Override
    protected void rightBtnOnclick()
    {
        // Unlike the add/edit screen, this runs no input check and no double-click guard before
        // submitting.
        showProgress();
        addServiceEnterprise();
    }

    @UiThread
    void onAddServiceEnterprise()
    {
        hideProgress();
        showToast(R.string.str_add_enterprise_service_over);
        // These are the same three broadcasts sent by the add path of ActivityLawyerServiceAddV5,
        // so the same listeners refresh after either screen adds a service.
        sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_FRAGMENT_SHELL_LAWYER_SERVICE_CHANGED"));
        sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH"));
        sendBroadcast(new Intent("com.meldero.law.action_ACTIVITY_LAWYER_ADD_SERVICE_CHOSE_NAME"));
        finish();
    }

    @Background
    void addServiceEnterprise()
    {
        IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
        try
        {
            // The arguments go in the order session, name, description, price, the same order the
            // other screen uses for addCompanyService.
            managerEnter.addCompanyService(AppDelegate.getInstance().getAccountManager().getSessionId(), name, desc,
                                           price);
            onAddServiceEnterprise();
        }
        catch (Exception e)
        {
            onHandleException(e, new IHttpExceptionCallback(){

                @Override
                public void onHttpExceptionCallback()
                {
                    finish();
                }});
        }
    }
}
