/*
 * Lists the lawyer services for the account's uid with state-5 rows first, and lets the user open,
 * edit, add or switch a service between states 5 and 3. init starts loadData on a worker thread.
 * loadData fetches, wraps and sorts the services, then initViews refills the shared list on the UI
 * thread and creates or notifies the adapter. Clicks and long clicks store the row in mposition,
 * which onActivityResult and the long-click menu read back through the adapter later. A state
 * change or a refresh broadcast clears the list and runs loadData again.
 */
package com.meldero.law.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.CGCustomDialogList;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.AdapterLawyerServices.ItemLawyerServices;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *	律师服务列表：查看、编辑、上架/下架服务
 */
@Deprecated
@EActivity(R.layout.activity_lawyer_services)
public class ActivityLawyerServices extends ActivityBase {
	/**
	 * Row of the last click or long click, and -1 until one happens. onActivityResult,
	 * showDialogViewToDoSomeThing and the confirm button all read it at the time they run.
	 */
	private int mposition = -1;

	/**
	 * This same list instance is handed to the adapter on the first non-empty load. initViews
	 * replaces its contents on the UI thread after every load, so rows do not appear twice.
	 */
	private List<ItemLawyerServices> mItemListLawyerServices = new ArrayList<AdapterLawyerServices.ItemLawyerServices>();
	
	@ViewById(R.id.listView_lawyer_services)
	CGCustomListViewEmpty lvLawyerServices;
	
	@ViewById(R.id.view_lawyer_services_top)
	View viewTop;
	
	/**
	 * Stays null while every load so far has been empty. The paths reached from a tapped row can
	 * rely on it because a row can only exist once it is set.
	 */
	private AdapterLawyerServices mAdapterLawyerServices;
	
	/**
	 * Read once when the object is constructed, before onCreate. It is used for every list request
	 * and for the talker lookup in listServicesClick.
	 */
	private int uid = AppDelegate.getInstance().getAccountManager().getUserInfo().getUid();

	/**
	 * Filled from the launching intent by the subclass. It stays false when the extra is missing,
	 * and here it is only passed on to the details screen.
	 */
	@Extra("extra_is_look_lawyer_service_self_and_can_modify")
	boolean canModify = false;

	@AfterViews
	void init() {
		setActivityTitle(R.string.setting_my_service);
		setRightButtonText(R.string.btn_add);
		setRightButtonVisibility(true);
		
		showProgress();//获得该律师已发布过的服务列表
		loadData();
	}
	
	/**
	 * Runs off the main thread because it makes a network request with the session id. A null
	 * result is treated as a network error, and the error dialog's button finishes the activity.
	 * Any exception, including one from the network check, goes to onHandleException with a
	 * callback that also finishes it.
	 */
	@Background
	void loadData() {
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
		try {
			CGUtil.checkNetworkAvailable(getActivity());
			List<LawyerServices> listLawyerServices = manager.listServices(uid, 
							AppDelegate.getInstance().getAccountManager().getSessionId());
			if (listLawyerServices==null) {
				showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
			}else {
				LawyerServicesComparator comparator = new LawyerServicesComparator();
				List<ItemLawyerServices> items = new ArrayList<ItemLawyerServices>();
				for (LawyerServices mLawyerServices : listLawyerServices) {
					items.add(new ItemLawyerServices(mLawyerServices));
				}
				// Collections.sort is stable, so states [3, 5, 3] become [5, 3, 3], and the two 3s
				// keep the order the server returned them in.
				Collections.sort(items, comparator);
				initViews(items);//对已有的服务进行列表展示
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
	 * On an empty result, any existing adapter is emptied and the list shows its empty-data
	 * drawable and message. Otherwise the adapter is created and bound once, or only notified,
	 * because it already reads mItemListLawyerServices.
	 */
	@UiThread
	void initViews(List<ItemLawyerServices> listLawyerServices) {
		hideProgress();
		mItemListLawyerServices.clear();
		mItemListLawyerServices.addAll(listLawyerServices);
		if (listLawyerServices.size()==0) {
			if (mAdapterLawyerServices!=null) {
				mAdapterLawyerServices.clear();
				mAdapterLawyerServices.notifyDataSetChanged();	
			}
			viewTop.setVisibility(View.GONE);
			lvLawyerServices.setDrawableTop(R.drawable.img_list_view_is_empty);
			lvLawyerServices.setMessageOnEmptyData(R.string.str_is_empty, getString(R.string.str_service));
		}else {
			if (mAdapterLawyerServices==null) {
				mAdapterLawyerServices = new AdapterLawyerServices(getActivity(), mItemListLawyerServices);
				lvLawyerServices.setAdapter(mAdapterLawyerServices);	
			}else {
				mAdapterLawyerServices.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Opens the add flow with the add-or-edit flag true. No result is requested, so
	 * onActivityResult is not involved here.
	 */
	@Override
	protected void rightBtnOnclick() {
		//跳转到添加节面
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_lawyer_service_add_or_edit", true);
		AppDelegate.getInstance().goToActivityWithBundle(
				this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_CHOSE_NAME_V5",
				bundle);
	}
	
	/**
	 * Sends the service id, a talker client id and canModify to the details screen. Role 1 gets
	 * the talker id from the relationship helper for uid. Any other role reuses this activity's
	 * own extra, which is null if it was never set.
	 */
	@ItemClick(R.id.listView_lawyer_services)
	void listServicesClick(int position) {
		mposition = position;
		ItemLawyerServices itemLawyerServices = (ItemLawyerServices) lvLawyerServices.getAdapter().getItem(position);
		LawyerServices services = itemLawyerServices.getMlawyerServices();
		int serviceId = services.getId();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_lawyer_service_details_service_id", serviceId);
        String talkerClientId;
        if (AppDelegate.getInstance().getSharedPreference().getSelfRole()==1) {//自己是律师，看其他委托人
        	talkerClientId = AppDelegate.getInstance().getRelationshipHelper().getObjectId(uid);
		}else {//自己是委托人，看律师
			talkerClientId = getActivity().getIntent().getStringExtra("extra_talker_client_id");
		}
        bundle.putString("extra_talker_client_id", talkerClientId);
        bundle.putBoolean("extra_is_look_lawyer_service_self_and_can_modify", canModify);
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS");
		intent.putExtras(bundle);
		// Request code 2 is also used by the edit screen opened from the long-press menu, so
		// onActivityResult handles both returns the same way.
		getActivity().startActivityForResult(intent, 2);
	}
	
	/**
	 * On an OK return for request 2, the edited row is patched in place instead of reloading the
	 * list. For example, a returned price of 199.9 is cut to 199 by the int cast, and a missing
	 * price becomes -1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode==2 && resultCode==Activity.RESULT_OK) {
			if (mAdapterLawyerServices!=null) {
				//修改了服务项信息，要刷新listview
				ItemLawyerServices itemLawyerServices = mAdapterLawyerServices.getItem(mposition);
				LawyerServices services = itemLawyerServices.getMlawyerServices();
				String name = intent.getStringExtra("extra_lawyer_service_add_choise_name");
				double priceDouble = intent.getDoubleExtra("extra_lawyer_service_edit_price", -1);
				final int priceInt = (int)priceDouble;
				String note = intent.getStringExtra("extra_lawyer_service_edit_note");
				String url = intent.getStringExtra("extra_lawyer_service_img_url");
				updateListsSingleRow(lvLawyerServices, services.getId(),
						name, note, url, priceInt);
			}
		}
	}
	
	/**
	 *	@param listView 服务列表
	 *	@param id 被编辑的服务项id
	 *	@param name 修改后的服务名称
	 *	@param note 修改后的简介
	 *	@param url 修改后的图片地址
	 *	@param price 修改后的价格
	 */
	private void updateListsSingleRow(CGCustomListViewEmpty listView, long id, String name, 
						String note, String url, int price) {
		// listView only serves as a null guard. The row is matched by service id, not by position.
		// Every row, matched or not, gets a new wrapper around the same LawyerServices object
		// before the adapter is notified.
		if (listView!=null) {
			for (int i = 0; i < mItemListLawyerServices.size(); i++) {
				LawyerServices lawyerService = mItemListLawyerServices.get(i).getMlawyerServices();
				if (lawyerService.getId()==id) {//是更新List数据源里的某项数据
					lawyerService.setName(name);
					lawyerService.setIntro(note);
					lawyerService.setImg(url);
					lawyerService.setPrice(price);
				}
				mItemListLawyerServices.set(i, new ItemLawyerServices(lawyerService));
			}
			mAdapterLawyerServices.notifyDataSetChanged();
		}
	}
	
	/**
	 * The menu entries depend on whether the service is in state 5. Fast repeated taps on an entry
	 * are dropped before they reach showDialogViewToDoSomeThing.
	 */
	@ItemLongClick(R.id.listView_lawyer_services)
	void listServicesLongClick(int position) {
		mposition = position;
		ItemLawyerServices itemLawyerServices = (ItemLawyerServices) lvLawyerServices.getAdapter().getItem(position);
		LawyerServices services = itemLawyerServices.getMlawyerServices();
		String[] array;
		if (services.getState()==5) {//已上架
			array = getResources().getStringArray(R.array.service_item_long_click_state_is_on);
		}else {//未上架
			array = getResources().getStringArray(R.array.service_item_long_click_state_is_off);
		}
		new CGCustomDialogList.Builder(getActivity())
		.setMenus(array)
		.setTitle(R.string.dialog_notice)
		.setCancelable(true)
		.setOnDialogItemClickListener(
				new CGCustomDialogList.Builder.OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(CGCustomDialogList dialog, int posi, String title) {
						if (!CGUtil.isFastDoubleClick()) {
							showDialogViewToDoSomeThing(posi);
						}
					}
				})
		.create().show();
	}
	
	/**
	 * Entry 0 opens the edit screen for the row at mposition, with the flag false and request code
	 * 2. Any other entry asks for confirmation, worded as taking the service down in state 5 and
	 * putting it up otherwise.
	 */
	private void showDialogViewToDoSomeThing(int posi) {
		ItemLawyerServices itemLawyerServices = mAdapterLawyerServices.getItem(mposition);
		LawyerServices services = itemLawyerServices.getMlawyerServices();
		String msgText;
		String btnSureText;
		if (posi==0) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_lawyer_service_id", services.getId());
			bundle.putBoolean("extra_lawyer_service_add_or_edit", false);
			Intent intent = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD");
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, 2);
		}else {
			if (services.getState()==5) {//已上架，选择下架
				msgText = getString(R.string.str_lawyer_service_off_the_shelf);
				btnSureText = getString(R.string.btn_off_the_shelf);
			}else {//未上架，选择上架
				msgText = getString(R.string.str_lawyer_service_on_the_shelf);
				btnSureText = getString(R.string.btn_on_the_shelf);
			}
			new CGCustomDialog.Builder(getActivity())
			.setTitle(R.string.dialog_notice)
			.setMessage(msgText)
			.setPositiveButton(btnSureText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!CGUtil.isFastDoubleClick()) {
						offShelf(mposition);
						dialog.dismiss();
					}
				}
			})
			.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!CGUtil.isFastDoubleClick()) {
						dialog.dismiss();
					}
				}
			})
			.create().show();
		}
	}
	
	/**
	 * Shows progress, then hands the service to the background state change. initViews hides the
	 * progress again after the reload.
	 */
	private void offShelf(int position) {
		ItemLawyerServices itemLawyerServices = (ItemLawyerServices) lvLawyerServices.getAdapter().getItem(position);
		LawyerServices services = itemLawyerServices.getMlawyerServices();
		showProgress();
		updateServiceState(services);
	}
	
	/**
	 * Turns state 5 into 3 and any other state into 5, so both 3 and 0 become 5. The new state is
	 * written to the shared object before the request. On any exception the old value is put back,
	 * so the row keeps its previous state.
	 */
	@Background
	void updateServiceState(LawyerServices service) {
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		int state = service.getState();
		final int oldState = state;
		if (state==5) {//已上架，选择下架
			state = 3;
		}else {//未上架，选择上架
			state = 5;
		}
		service.setState(state);
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
		try {
			manager.updateServiceState(service.getId(), state, sessionId);
			onUpdateLawyerServiceStateResult();
		} catch (Exception e) {
			service.setState(oldState);
			onHandleException(e);
		}
	}
	
	@UiThread
	void onUpdateLawyerServiceStateResult() {
		hideProgress();
		// Cleared before the list is reloaded. The progress shown again by loadData's
		// caller is not needed here, since the list is reloaded in the background.
		mItemListLawyerServices.clear();
		if (mAdapterLawyerServices != null)
			mAdapterLawyerServices.notifyDataSetChanged();
		loadData();
	}
	
	/**
	 * Puts the higher state first. compare(5, 3) returns -1, compare(3, 5) returns 1 and equal
	 * states return 0.
	 */
	class LawyerServicesComparator implements Comparator<ItemLawyerServices>{
		
		@Override
		public int compare(ItemLawyerServices serviceInfo1, ItemLawyerServices serviceInfo2) {
			int state1 = serviceInfo1.getMlawyerServices().getState();
			int state2 = serviceInfo2.getMlawyerServices().getState();
			return state1>state2?-1:(state1<state2?1:0);
		}
	}
	
	/**
	 * Empties the list and tells the adapter, so the rows vanish at once, then reloads from the
	 * server.
	 */
	private BroadcastReceiver onLawyerServiceModifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH")) {
				mItemListLawyerServices.clear();
				if (mAdapterLawyerServices != null)
					mAdapterLawyerServices.notifyDataSetChanged();
				loadData();
			}
		}
	};
	
	/**
	 * The receiver is registered here and unregistered in onDestroy, so these two calls must stay
	 * paired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH");
		registerReceiver(onLawyerServiceModifyReceiver, filter);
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
