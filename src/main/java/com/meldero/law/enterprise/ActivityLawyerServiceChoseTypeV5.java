/*
 * Lets a lawyer pick a service to add from one of two catalogues. The left list has a personal row
 * and an enterprise row, and the right list is filled from the server for whichever row is active.
 * init builds the left list and calls loadData, which reads isShowPersonalList to choose the
 * manager to query and hands the result to onLoadData or onLoadDataEnterprise. Tapping a left row
 * flips that flag and reloads. Tapping a right row reaches an adapter callback that packs the
 * choice into a Bundle and opens the matching add screen. A broadcast receiver registered in
 * onCreate and released in onDestroy closes this screen.
 */
package com.meldero.law.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.ItemServices;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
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

/**
 * 选择要添加的服务名称，包含个人服务和企业服务两个列表
 */
@EActivity(R.layout.activity_list_subjects)
public class ActivityLawyerServiceChoseTypeV5 extends ActivityBase 
	implements AdapterLawyerServiceNameV5.onCallBack,AdapterLawyerServiceNameV5Enterprise.onCallBackEnterprise {
	
	/**
	 * Ids given to the two left-hand rows; itemClick compares a tapped row's id with LIST_PERSONAL
	 * to decide which catalogue to show.
	 */
	private static final int LIST_PERSONAL=1;
	private static final int LIST_ENTERPRISE=2;
	
	@ViewById(R.id.list_subjects_main) ListView mListViewType;
	@ViewById(R.id.list_subjects_sub) ListView mListViewService;
	/**
	 * Backing list for the personal adapter; each personal load clears and refills this same list
	 * rather than replacing it.
	 */
	private List<ItemIdValuePair> listNames = new ArrayList<ItemIdValuePair>();
	private AdapterLawyerServiceNameV5 adapterName = null;
	private AdapterLawyerServiceTypeV5 adapterType = null;
	private AdapterLawyerServiceNameV5Enterprise adapterNameEnterPeise = null;
	/**
	 * Selects the catalogue loadData fetches; it starts true, so the first load is the personal
	 * list.
	 */
	private boolean isShowPersonalList=true;
	
	public static final String EXTRA_ENTERPRISE_SERVICE_DESC = "extra_enterprise_service_desc";
	public static final String EXTRA_ENTERPRISE_SERVICE_PRICE = "extra_enterprise_service_price";
	/**
	 * Runs once the two list views are bound. A new pair of rows is built on every call, but the
	 * null check keeps the type adapter made by the first call.
	 */
	@AfterViews
	void init() {
		setActivityTitle(R.string.setting_lawyer_add_my_service);
		
		//初始化类型列表
		List<ItemIdValuePair> dataList = new ArrayList<ItemIdValuePair>();
		ItemIdValuePair.IdValuePair pair=new ItemIdValuePair.IdValuePair(); pair.setId(LIST_PERSONAL); pair.setValue(getString(R.string.str_personal_service));
		ItemIdValuePair.IdValuePair pair2=new ItemIdValuePair.IdValuePair(); pair2.setId(LIST_ENTERPRISE); pair2.setValue(getString(R.string.str_enterprise_service));
		dataList.add(new ItemIdValuePair(pair));
		dataList.add(new ItemIdValuePair(pair2));
		if (adapterType == null) {
			adapterType = new AdapterLawyerServiceTypeV5(this, R.layout.item_list_subjects, dataList);
		}
    	mListViewType.setAdapter(adapterType);
    	
		// In this class only onLoadData and onLoadDataEnterprise call hideProgress, so the
		// null-result and exception paths do not hide it here.
		showProgress();
		loadData();
	}
	
	/**
	 * Queries the server for the catalogue chosen by isShowPersonalList. A null list counts as a
	 * failure and shows a dialog whose button finishes the screen. Anything thrown goes to
	 * onHandleException with a callback that also finishes. The network check runs first inside
	 * the try, so whatever it throws takes that same exception path and no manager call is made.
	 */
	@Background
	void loadData() {
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
		IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
		try {
			CGUtil.checkNetworkAvailable(this);
			if(isShowPersonalList){
				List<ItemServices> dataList = manager.listServices();
				if (dataList == null) {
					showErrorDialogFinishView();
				} else {
					onLoadData(dataList);
				}
			}else{
				String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
				//存放企业服务数据
				List<EnterpriseServiceInfo> dataList = managerEnter.listCompanyServices(sessionId);
				if (dataList == null) {
					showErrorDialogFinishView();
				} else {
					onLoadDataEnterprise(dataList);
				}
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
	private void showErrorDialogFinishView(){
		showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Rebuilds the personal rows. A fixed custom entry with id 0 always comes first, then one row
	 * per returned service in the order received, so 3 services yield 4 rows. A fresh adapter is
	 * built on every load and replaces whatever adapter the right-hand list had.
	 */
	@UiThread
	void onLoadData(List<ItemServices> dataList) {
		hideProgress();
		if (dataList != null) {
			if(listNames.size()!=0){
				listNames.clear();
			}
			// Id 0 marks the custom entry; onTextViewCallBack treats only ids above 0 as
			// predefined.
			ItemIdValuePair.IdValuePair pair=new ItemIdValuePair.IdValuePair();   pair.setId(0);
			pair.setValue(getString(R.string.str_custom));
			listNames.add(new ItemIdValuePair(pair));
			for (ItemServices serv: dataList) {
					listNames.add(new ItemIdValuePair(serv.getIdValuePair()));
				}
			adapterName = new AdapterLawyerServiceNameV5(this,
					R.layout.item_list_lawyer_cooperation_add_service_chose_name, 
					listNames,this);
			mListViewService.setAdapter(adapterName);
		}
	}
	
	/**
	 * Shows the enterprise services straight from the returned list, with no custom entry, and a
	 * new adapter replaces the previous one on each load.
	 */
	@UiThread
	void onLoadDataEnterprise(List<EnterpriseServiceInfo> dataList) {
		hideProgress();
		if (dataList != null) {
			adapterNameEnterPeise = new AdapterLawyerServiceNameV5Enterprise(this,
					R.layout.item_list_lawyer_cooperation_add_service_chose_name, 
					dataList,this);
			mListViewService.setAdapter(adapterNameEnterPeise);
		}
	}
	
	/**
	 * Switches catalogues only when the tapped row differs from the current one, so tapping the
	 * active row again does nothing. The flag is set before loadData so the load reads the new
	 * value. For example, with personal showing, tapping the row with id 2 sets isShowPersonalList
	 * to false and fetches the enterprise list.
	 */
	@ItemClick(R.id.list_subjects_main)
	void itemClick(final int position) {
		try {
			CGUtil.checkNetworkAvailable(this);
			ItemIdValuePair itemPair = adapterType.getItem(position);
			boolean isPersonal=(itemPair.getIdValuePair().getId()==LIST_PERSONAL)?true : false;
			if(isShowPersonalList!=isPersonal){
				showProgress();
				adapterType.setSelectedItem(position);
				adapterType.notifyDataSetChanged();
				isShowPersonalList=isPersonal;
				loadData();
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
	 * Called by the personal adapter, which receives this activity as its listener, with an index
	 * into listNames. The custom row (id 0) sends predefined false and any server row sends true.
	 * The personal/enterprise flag is the inverse of isShowPersonalList, so it is false for
	 * personal rows.
	 */
	@Override
	public void onTextViewCallBack(int position, View convertView,
			ViewGroup parent) {
		try {
			CGUtil.checkNetworkAvailable(this);
			final ItemIdValuePair pair = adapterName.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putBoolean("extra_lawyer_service_add_or_edit", true);
			bundle.putBoolean("extra_lawyer_service_v5_type_personal_or_enterprise", 
					!isShowPersonalList);
			bundle.putBoolean("extra_lawyer_service_v5_lawyer_type", true);
			bundle.putBoolean("extra_lawyer_service_v5_predefined_or_custom", (pair.getIdValuePair().getId()>0)?true:false);
			bundle.putInt("extra_lawyer_service_v5_predefined_add_id", pair.getIdValuePair().getId());
			bundle.putString("extra_lawyer_service_v5_predefined_add_name", pair.getIdValuePair().getValue());
			bundle.putString("extra_lawyer_service_v5_predefined_add_url", "");
			AppDelegate.getInstance().goToActivityWithBundle(this,
					"com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_V5",
					bundle);
		} catch (Exception e) {
			// An offline error closes this screen after handling; any other failure is handled
			// without finishing.
			if (e instanceof NoNetrworkException) {
				onHandleException(e, new IHttpExceptionCallback() {				
					@Override
					public void onHttpExceptionCallback() {
						finish();
					}
				});
			}else {
				onHandleException(e);
			}	
		}
	}

	/**
	 * Enterprise counterpart: sends id, name, description and price of the tapped row to the
	 * enterprise add screen.
	 */
	@Override
	public void onTextViewCallBackEnterprise(int position,
			View convertView, ViewGroup parent) {
		try {
			CGUtil.checkNetworkAvailable(this);
			final EnterpriseServiceInfo pair = adapterNameEnterPeise.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putInt("extra_lawyer_service_v5_predefined_add_id", pair.getId());
			bundle.putString("extra_lawyer_service_v5_predefined_add_name", pair.getName());
			bundle.putString("extra_lawyer_service_v5_predefined_add_url", "");
			bundle.putString(EXTRA_ENTERPRISE_SERVICE_PRICE, 
					""+((int) Math.floor(pair.getPrice())));//截掉.00
			bundle.putString(EXTRA_ENTERPRISE_SERVICE_DESC, pair.getDesc());
			AppDelegate.getInstance().goToActivityWithBundle(this,
					"com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_V5_ENTERPRISE", bundle);
		}catch (NoNetrworkException e) {
				onHandleException(e, new IHttpExceptionCallback() {				
					@Override
					public void onHttpExceptionCallback() {
						finish();
					}
				});
			}
	}
	
	/**
	 * Finishes this chooser when a broadcast with this action arrives, so the chooser is gone once
	 * another screen sends it.
	 */
	private BroadcastReceiver onLawyerAddServiceNameChoseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.meldero.law.action_ACTIVITY_LAWYER_ADD_SERVICE_CHOSE_NAME")) {
				finish();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.meldero.law.action_ACTIVITY_LAWYER_ADD_SERVICE_CHOSE_NAME");
		// Paired with the unregister call in onDestroy; Android throws when unregistering a
		// receiver that was never registered, so the two calls must stay together.
		registerReceiver(onLawyerAddServiceNameChoseReceiver, intent);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(onLawyerAddServiceNameChoseReceiver);
	}
	
}
