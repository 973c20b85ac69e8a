/*
 * Shows one lawyer service's details and lets its owner edit them. init starts a background load
 * by service id and promotion type with the session id. On success, the header views and tab
 * fragments are filled on the UI thread. Enterprise-auth error codes open dialogs that lead
 * elsewhere, and other errors finish the activity. Edits come back through onActivityResult, and
 * the mUrl, mServiceName, mServiceNote and mServicePrice fields keep the shown values so
 * onBackPressed can hand them to the parent. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reloads the details on a refresh action.
 */
package com.meldero.law.services;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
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
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.FragmentOrderEvaluation;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.activity_lawyer_service_details)
public class ActivityLawyerServiceDetails extends ActivityBase{

	/**
	 * Id of the service to load; it is also passed to the edit screen as extra_lawyer_service_id.
	 */
	@Extra("extra_lawyer_service_details_service_id")
	int serviceId;

	@ViewById(R.id.textView_lawyer_services_detail_left)TextView tvLeft;
	@ViewById(R.id.textView_lawyer_services_detail_right)TextView tvRight;
	@ViewById(R.id.imageView_lawyer_services_detail_img)ImageView imgView;
    @ViewById(R.id.cgcTabHost)CGCustomeTabHost2 tabhost;
    @ViewById(R.id.layout_detail_all_view) LinearLayout layoutAllView;
    
    @Extra("extra_talker_client_id")
	String talerClientId = null;
    
    @Extra("extra_send_service_enable")
    boolean sendServiceEnable = false;

    @Extra("extra_lawyer_service_v5_type_personal_or_enterprise")
    boolean isEnterpriseService = false;
	
    /**
     * rightBtnOnclick combines this with isEnterpriseService, so the edit screen gets the
     * enterprise flag only when both are true.
     */
    @Extra("extra_lawyer_service_v5_lawyer_type") //true lawyerAuth, false enterpriseAuth
	boolean isLawyerTypeAuth = false;
    
	/**
	 * Sent together with serviceId to viewServiceDetail.
	 */
	@Extra("extra_lawyer_service_v5_promotion_type")
	int promotionType;
	
	// 是否看自己的服务，并是否可以编辑
    @Extra("extra_is_look_lawyer_service_self_and_can_modify")
	boolean canModify = false;
    
	/**
	 * Copies of the shown values, set by a successful load or edit and handed back to the parent
	 * in onBackPressed, so they must stay in step with the views.
	 */
	private String mUrl="";
	private String mServiceName="";
	private String mServiceNote="";
	private int mServicePrice;
	private LawyerServices mLawyerService;

	/**
	 * Returns the canModify extra, so this is true only when the caller marked the service as the
	 * viewer's own and editable.
	 */
	@Override
	protected boolean showRightButton() {
		return canModify;
	}
	
	/**
	 * Runs once the layout views are bound; the progress indicator stays up until the background
	 * load reports success or an error.
	 */
	@AfterViews
	void init(){
        setActivityTitle(R.string.str_service_detail);
        showRightButton();
        setRightButtonText(R.string.str_edit);
		showProgress();
		loadData();
	}

	@Background
	void loadData(){
		IAccountManager am = getAppDelegate().getAccountManager();
		ILawyerServiceManager lsm = getAppDelegate().getLawyerServiceManager();
		try {
			mLawyerService = lsm.viewServiceDetail(serviceId,promotionType, am.getSessionId());
			
			
			onLoadServiceDetailSuccess(mLawyerService);
		} catch(Exception ee){
			hideProgress();
			
			if(ee instanceof CommonException){
			
				CommonException ce = (CommonException)ee;
				
				int code = ce.getCode();
				switch(code){
				// These three codes get their own dialogs in onLoadEnterpriseServiceDetailError
				// instead of the generic handler.
				case 40007: //请认证
				case 40008:  //认证中
				case 40009: //认证失败
					onLoadEnterpriseServiceDetailError(code, ee.getMessage());
					break;
					
				default:
					// Any other error goes to the shared handler with a callback that closes the
					// screen, since there is nothing to show.
					onHandleException(ee, new IHttpExceptionCallback() {
						
						@Override
						public void onHttpExceptionCallback() {
							finish();
							
						}
					});
				}
			}  else
			onHandleException(ee, new IHttpExceptionCallback() {
				
				@Override
				public void onHttpExceptionCallback() {
					finish();
					
				}
			});
		}
	}

	/**
	 * mServicePrice is the price cast to int, so a price of 99.9 is shown, and later returned, as
	 * 99.
	 */
	@UiThread
	void onLoadServiceDetailSuccess(LawyerServices service){
		hideProgress();
		layoutAllView.setVisibility(View.VISIBLE);
		mUrl = service.getImg();
		mServiceName = service.getName();
		mServiceNote = service.getIntro();
		mServicePrice = (int) service.getPrice();
		tvLeft.setText(service.getName());
		tvRight.setText(getString(R.string.str_order_details_payment, mServicePrice));
		
		if(!TextUtils.isEmpty(mUrl)){
			ImageLoader.getInstance().displayImage(mUrl, imgView,CGUtilImageLoaderOptions.getOptionServiceIcon());
		}else{
			imgView.setImageResource(R.drawable.icon_service_default);
		}
		// Tab 0 gets the intro text when it holds the note fragment, and tab 1 gets the service id
		// and grade when it holds the evaluation list.
		Fragment fragment = tabhost.getFragment(0);
		if(fragment instanceof FragmentLawyerServiceDetailNote){
			((FragmentLawyerServiceDetailNote)fragment).freshViews(mServiceNote);
		}else
		{
			Fragment f2 = tabhost.getFragment(1);
			if(f2 instanceof FragmentOrderEvaluation)
			{
			  ((FragmentOrderEvaluation) f2).initView(service.getId(),service.getGrade());
			}
		}
		
		//评论页
		fragment=tabhost.getFragment(1);
		if(fragment instanceof FragmentOrderEvaluation)
		{
		  ((FragmentOrderEvaluation) fragment).initView(service.getId(),service.getGrade());
		}
		
	}

	@UiThread
	void onLoadEnterpriseServiceDetailError(int errorCode, String errorString){
		// Hides the detail layout so only the dialog is seen; in every case the dialog's second
		// button just closes the screen.
		layoutAllView.setVisibility(View.INVISIBLE);
		hideProgress();
		
		switch(errorCode){
		case 40007:
			showCustomDialogTwoButton(R.string.str_enterprise_info_not_auth, //企业信息认证
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Codes 40007 and 40009 both open the enterprise info form with view
							// action 1 and close this screen.
							Intent intent = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
							intent.putExtra("extra_view_action", 1);
							startActivity(intent);
							finish();
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
			
		case 40008:
			showCustomDialogTwoButton(R.string.str_enterprise_info_authing_check_result, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For 40008 the check-state screen is opened with that same code as
							// its extra_check_state.
							Bundle bundle = new Bundle();
							bundle.putInt("extra_check_state", 40008);
							getAppDelegate().viewActivity(getActivity(), FragmentEnterpriseInfoCheckState_.class, 
									getString(R.string.title_enterprise_info_check), bundle);
							finish();
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			
			break;
			
		case 40009:
			showCustomDialogTwoButton(R.string.err_enterprise_info_auth_failed, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
							intent.putExtra("extra_view_action", 1);
							startActivity(intent);
							finish();
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		}
	}

	/**
	 * Edit button handler. The network check runs first, and its NoNetrworkException is shown as
	 * an error dialog before anything is launched.
	 */
	@Override
	protected void rightBtnOnclick() {
		Bundle bundle = null;
		try {
			CGUtil.checkNetworkAvailable(this);
			// Reuses the extras this activity was started with and sets the service id, mode and
			// type flags for the edit screen; the result comes back in onActivityResult.
			bundle = getIntent().getExtras();
			bundle.putBoolean("extra_lawyer_service_v5_type_personal_or_enterprise",
					(isLawyerTypeAuth && isEnterpriseService)?true:false);
			bundle.putInt("extra_lawyer_service_id", serviceId);
			bundle.putBoolean("extra_lawyer_service_add_or_edit", false);
			bundle.putBoolean("extra_lawyer_service_v5_lawyer_type", isLawyerTypeAuth);
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_V5", bundle);
		} catch (NoNetrworkException e) {
			showErrorDialog(e.getMessage());
		}
	}

	/**
	 * Only RESULT_OK is handled, whatever the request code; any other result leaves the views
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK ){//编辑成功
			mServiceName = data.getStringExtra("extra_lawyer_service_add_choise_name");
			// A missing price extra falls back to -1, and the double is cast to int, so 150.0
			// becomes 150.
			mServicePrice = (int)data.getDoubleExtra("extra_lawyer_service_edit_price",-1);
			mServiceNote = data.getStringExtra("extra_lawyer_service_edit_note");
			mUrl = data.getStringExtra("extra_lawyer_service_img_url");
			tvRight.setText(getString(R.string.str_order_details_payment, mServicePrice));
			tvLeft.setText(mServiceName);
			if(!TextUtils.isEmpty(mUrl)){
				ImageLoader.getInstance().displayImage(mUrl, imgView,CGUtilImageLoaderOptions.getOptionServiceIcon());
			}else{
				imgView.setImageResource(R.drawable.icon_service_default);
			}
			// The note fragment may sit at tab 0 or tab 1, so both are checked and the first match
			// is refreshed.
			Fragment fragment = tabhost.getFragment(0);
			if(fragment instanceof FragmentLawyerServiceDetailNote){
				((FragmentLawyerServiceDetailNote)fragment).freshViews(mServiceNote);
			}else{
				Fragment f2 = tabhost.getFragment(1);
				if(f2 instanceof FragmentLawyerServiceDetailNote){
					((FragmentLawyerServiceDetailNote)f2).freshViews(mServiceNote);
				}
			}
		}
	}

	/**
	 * Does not call super; instead, the shown values are written back into the start extras, with
	 * the price as a double, and handed to the parent through AppDelegate.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundle = getIntent().getExtras();
		bundle.putDouble("extra_lawyer_service_edit_price", mServicePrice);
		bundle.putString("extra_lawyer_service_edit_note", mServiceNote);
		bundle.putString("extra_lawyer_service_add_choise_name", mServiceName);
		bundle.putString("extra_lawyer_service_img_url", mUrl);
		AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
		
	}

	/**
	 * The title bar's left button behaves exactly like the back key.
	 */
	@Override
	protected void onLeftButtonClick() {
		onBackPressed();
	}

	/**
	 * Reloads the details when the refresh action is broadcast, showing progress again until
	 * loadData reports back.
	 */
	private BroadcastReceiver onLawyerServiceModifyReceiver=new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {
			if(intent.getAction().equals("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH_DETAIL"))
			{
				showProgress();
				loadData();
			}
		};
	};
	
	/**
	 * The receiver is registered here and unregistered in onDestroy, so it listens only while this
	 * activity exists.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH_DETAIL");
        registerReceiver(onLawyerServiceModifyReceiver,intentFilter);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(onLawyerServiceModifyReceiver);
    }
}
