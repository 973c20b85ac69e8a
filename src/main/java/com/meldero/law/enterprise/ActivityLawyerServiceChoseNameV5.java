/*
 * Shows a list of service names a lawyer can pick from when adding a service, with a custom entry
 * first, and opens the add-service screen for the chosen row. The list is fetched off the UI
 * thread in loadData, which prepends the custom entry to dataListNames and then calls onLoadData
 * on the UI thread to build the adapter. A broadcast receiver is registered in onCreate and
 * removed in onDestroy, and it closes the screen when a broadcast with its action arrives.
 */
package com.meldero.law.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.ItemServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.AdapterLawyerServiceAddChoiseName;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_lawyer_service_add_choise_name)
public class ActivityLawyerServiceChoseNameV5 extends ActivityBase{
	
    @ViewById(R.id.view_lawyer_service_add_choise_name_top)
    View viewTop;
    
    /**
     * Hidden by initViews and shown again, together with viewTop, when the adapter is first
     * attached.
     */
    @ViewById(R.id.view_lawyer_service_add_choise_name_bottom)
    View viewBottom;
    
    @ViewById(R.id.cgListView_lawyer_service_add_choise_name_listView)
    CGCustomListViewEmpty cgListView;

    @ViewById(R.id.layout_custom)
    LinearLayout layoutCustom;
    
    @ViewById(R.id.layout_lawyer_add_choise_name_edit)
    LinearLayout layoutNameEdit;
    
    @ViewById(R.id.button_lawyer_service_add_choise_name_submit)
    Button btnSubmit;
    
    /**
     * Holds the custom entry at index 0 followed by the fetched services in their fetched order,
     * and is passed to the adapter's constructor.
     */
    private List<ItemServices> dataListNames = new ArrayList<ItemServices>();
    /**
     * Stays null until the first successful load, so itemNameListClick ignores clicks before then.
     */
    private AdapterLawyerServiceAddChoiseName adapterName = null;
    
    /**
     * Finishes this screen when a broadcast matching the filter set up in onCreate arrives; the
     * action check skips any other action.
     */
    private BroadcastReceiver onLawyerAddServiceNameChoseReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.meldero.law.action_ACTIVITY_LAWYER_ADD_SERVICE_CHOSE_NAME")) {
                finish();
            }
        }
    };    
    
    /**
     * Hides the bottom view, the custom layout, the name edit layout and the submit button so only
     * the list area remains while loading; of these, only viewBottom is made visible again, by
     * onLoadData.
     */
    private void initViews(){
        viewBottom.setVisibility(View.GONE);
        layoutCustom.setVisibility(View.GONE);
        layoutNameEdit.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
    }

    /**
     * Runs once the view fields are bound. initViews and showProgress touch views, so they must
     * come first, and loadData then starts the fetch that ends in hideProgress.
     */
    @AfterViews
    void afterViews() {
        setActivityTitle(R.string.setting_lawyer_add_my_service);
        initViews();
        showProgress();
        loadData();
    }

    /**
     * Runs off the UI thread. A null result from listServices shows a network error dialog whose
     * button finishes the screen. An exception thrown inside the try, for example by
     * checkNetworkAvailable or listServices, goes to onHandleException, whose callback also
     * finishes the screen. On success, three fetched services give four rows: the custom entry
     * with id 0, then the three services.
     */
    @Background
    void loadData(){
        ILawyerServiceManager lawyerServiceManager = AppDelegate.getInstance().getLawyerServiceManager();
        try {
            CGUtil.checkNetworkAvailable(this);
            List<ItemServices> serviceNameList = lawyerServiceManager.listServices();
            if (serviceNameList == null) {
                showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                        dialogInterface.dismiss();
                    }
                });
            } else {
                // A "custom" entry with id 0 goes first, before the predefined services
                ItemIdValuePair.IdValuePair idValuePair = new ItemIdValuePair.IdValuePair();
                // itemNameListClick treats only ids above 0 as predefined, so this row is sent on
                // as custom.
                idValuePair.setId(0);
                idValuePair.setValue(getString(R.string.str_custom));
                ItemServices itemServices = new ItemServices();
                itemServices.setIdValuePair(idValuePair);
                // Passed on unchanged as the URL extra when this row is clicked.
                itemServices.setImgUrl("");
                dataListNames.add(itemServices);
                dataListNames.addAll(serviceNameList);
                onLoadData();
            }
        } catch (Exception e) {
            onHandleException(e, new IHttpExceptionCallback() {

                @Override
                public void onHttpExceptionCallback() {
                    finish();
                }
            });
        }
    }

    /**
     * Hides the progress and attaches the adapter only on the first call, showing viewTop and
     * viewBottom at the same moment; later calls leave the existing adapter in place.
     */
    @UiThread
    void onLoadData() {
        hideProgress();
        if (dataListNames != null) {
            if (dataListNames.size() > 0) {
                if (adapterName == null) {
                    adapterName = new AdapterLawyerServiceAddChoiseName(ActivityLawyerServiceChoseNameV5.this, dataListNames);
                    viewTop.setVisibility(View.VISIBLE);
                    viewBottom.setVisibility(View.VISIBLE);
                    cgListView.setAdapter(adapterName);
                }
            } else {
                cgListView.setMessageOnEmptyData(R.string.str_empty, null);
            }
        }
    }
    
    /**
     * Sends the clicked row to the add-service screen. For example, the custom row (id 0) sends
     * predefined_or_custom false, id 0, the custom label and an empty URL, while a service with id
     * 7 sends true with its own id, name and URL. The add-or-edit flag is always true and the two
     * type flags are always false.
     */
    @ItemClick(R.id.cgListView_lawyer_service_add_choise_name_listView)
    void itemNameListClick(int index){
        if (null != adapterName) {
            ItemServices item = adapterName.getItem(index);
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_lawyer_service_add_or_edit", true);
            bundle.putBoolean("extra_lawyer_service_v5_type_personal_or_enterprise", false);
            bundle.putBoolean("extra_lawyer_service_v5_lawyer_type", false);
            bundle.putBoolean("extra_lawyer_service_v5_predefined_or_custom", item.getIdValuePair().getId() > 0 ? true : false);
            bundle.putInt("extra_lawyer_service_v5_predefined_add_id", item.getIdValuePair().getId());
            bundle.putString("extra_lawyer_service_v5_predefined_add_name", item.getIdValuePair().getValue());
            bundle.putString("extra_lawyer_service_v5_predefined_add_url", item.getImgUrl());
            AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_V5", bundle);
        }
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here so it stays active until onDestroy unregisters it; the two calls must
        // stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldero.law.action_ACTIVITY_LAWYER_ADD_SERVICE_CHOSE_NAME");
        registerReceiver(onLawyerAddServiceNameChoseReceiver, intentFilter);     
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the registration made in onCreate so the receiver does not keep referring to
        // this finished activity.
        unregisterReceiver(onLawyerAddServiceNameChoseReceiver);
    }
}
