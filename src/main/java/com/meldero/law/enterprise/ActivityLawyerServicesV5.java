/*
 * Shows the signed-in lawyer's services in a list, with an optional personal/enterprise tab bar,
 * and lets the user add, open, edit or toggle the shelf state of a service. Loading runs in two
 * steps: init shows progress and starts loadDataBefore, which checks lawyer authorization in the
 * background and hands the result to onLoadDataBefore on the UI thread. That result decides
 * whether the tab bar is shown, and loadData then fetches, wraps and sorts the list for initViews
 * to display. Tab switches, a refresh broadcast and state toggles all reload or resort
 * mItemListLawyerServices, the list the adapter is built on. A state toggle calls the server in
 * the background and then updates and resorts the rows in place.
 */
package com.meldero.law.enterprise;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.CGCustomDialogList;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.services.AdapterLawyerServices;
import com.meldero.law.services.AdapterLawyerServices.ItemLawyerServices;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 律师服务列表
 */
@EActivity(R.layout.activity_lawyer_services_v5)
public class ActivityLawyerServicesV5 extends ActivityBase {

	@ViewById(R.id.bottom_tab_bar2_lawyer_service_v5)
	ButtonTabBar2 mTabBar;
	@ViewById(R.id.listView_lawyer_services_v5)
	CGCustomListViewEmpty lvLawyerServices;
	@ViewById(R.id.view_lawyer_services_top_v5)
	View viewTop;
	
	/**
	 * Set by both click handlers; the shelf-state confirm dialog reads the row again at this
	 * position when its button is pressed.
	 */
	private int mposition = -1;//点击事件的位置
	
	private AdapterLawyerServices mAdapterLawyerServices;//数据适配器
	
	/**
	 * Given to the adapter when it is first built, so each later load clears and refills this same
	 * list instead of replacing it.
	 */
	private List<ItemLawyerServices> mItemListLawyerServices = new ArrayList<AdapterLawyerServices.ItemLawyerServices>();
	
	/**
	 * Read when the activity instance is created, so every request on this screen uses the user id
	 * current at that moment.
	 */
	private int uid = AppDelegate.getInstance().getAccountManager().getUserInfo().getUid();//当前用户ID
	/**
	 * Tab 0 sets this to true and tab 1 sets it to false; it picks the endpoint in loadData and
	 * the empty-list message.
	 */
	private boolean isShowPersonalList = true;//是否显示个人服务列表
	/**
	 * Holds the authorization result once onLoadDataBefore runs; until then it stays true.
	 */
	private boolean isLawyerCooperation = true;//是否是合作律师
	
	@AfterViews
	void init(){
		setActivityTitle(R.string.setting_my_service);
		setRightButtonText(R.string.btn_add);
		setRightButtonVisibility(true);
		
		mTabBar.setTexts(getResources().getStringArray(R.array.lawyer_service_tab_title));
		mTabBar.setOnTabChangedListener(tabChangedListener);
		// The progress shown here is hidden by initViews or by the failure path of loadData.
		showProgress();
		loadDataBefore();
	}
	
	@Background
	void loadDataBefore(){
		IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
		try {
			CGUtil.checkNetworkAvailable(getActivity());
			managerEnter.validateLawyerAuth(uid, AppDelegate.getInstance().getAccountManager().getSessionId());
			onLoadDataBefore(true);
		} catch (Exception e) {
			onLoadDataBefore(false);
		}
	}
	
	@UiThread
	void onLoadDataBefore(boolean isShowTab){
		// A failed check also hides the tabs, so only the personal list stays reachable.
		isLawyerCooperation = isShowTab;
		mTabBar.setVisibility(isShowTab ? View.VISIBLE : View.GONE);
		loadData();
	}
	
	@Background
	void loadData()  {
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
		IEnterpriseManager managerEnter = AppDelegate.getInstance().getEnterpriseManager();
		try {
			// The tab is captured before the request so the endpoint choice and the later
			// staleness check use the same value; the field can change on the UI thread during the
			// call.
			final boolean showPersonal = isShowPersonalList;
			CGUtil.checkNetworkAvailable(getActivity());
			List<LawyerServices> listLawyerServices = null;
			if(showPersonal){
				listLawyerServices = manager.listServices(uid,AppDelegate.getInstance().getAccountManager().getSessionId());
			}else{
				listLawyerServices = managerEnter.listLawyerCompanyService(uid, AppDelegate.getInstance().getAccountManager().getSessionId());
			}
			
			// A null list is treated as a network failure, and the dialog button closes the
			// activity.
			if(listLawyerServices == null)
				showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						finish();
						dialog.dismiss();
					}
				});
			else if(showPersonal == isShowPersonalList){
				// The rows are built in a new list here; initViews copies them into the adapter's
				// list on the UI thread. An answer for the other tab is dropped.
				List<ItemLawyerServices> items = new ArrayList<ItemLawyerServices>();
				// The rows are sorted by state from high to low; for example states 3, 5, 5 become
				// 5, 5, 3, and because Collections.sort is stable, equal states keep the server's
				// order.
				LawyerServicesComparator comparator = new LawyerServicesComparator();
				for(LawyerServices mLawyerServices : listLawyerServices){
					items.add(new ItemLawyerServices(mLawyerServices));
				}
				Collections.sort(items, comparator);
				initViews(items);
			}
		} catch (Exception e) {
			// Any exception, including the no-network one, is passed to onHandleException, and its
			// callback closes the activity.
			hideProgress();
			onHandleException(e, new IHttpExceptionCallback() {
				
				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}
	
	/**
	 * 设置页面数据
	 * @param listLawyerServices
	 */
	@UiThread
	void initViews(List<ItemLawyerServices> listLawyerServices){
		hideProgress();
		mItemListLawyerServices.clear();
		mItemListLawyerServices.addAll(listLawyerServices);
		// When the result is empty, the header row is hidden and the list shows an empty message
		// naming the personal or enterprise service type.
		if(listLawyerServices.size() == 0){
			if(mAdapterLawyerServices != null)
			{
				mAdapterLawyerServices.clear();
				mAdapterLawyerServices.notifyDataSetChanged();
			}
			viewTop.setVisibility(View.GONE);
			lvLawyerServices.setDrawableTop(R.drawable.icon_no_evaluation);
			if(isShowPersonalList){//个人服务
				lvLawyerServices.setMessageOnEmptyData(R.string.str_is_empty, getString(R.string.str_personal_service));
			}else{//企业服务
				lvLawyerServices.setMessageOnEmptyData(R.string.str_is_empty, getString(R.string.str_enterprise_service));
			}
		}
		else{
			viewTop.setVisibility(View.VISIBLE);
			// The adapter is created on the first non-empty load; after that the refilled list
			// only needs notifyDataSetChanged.
			if(mAdapterLawyerServices==null){
				mAdapterLawyerServices = new AdapterLawyerServices(getActivity(), mItemListLawyerServices);
				lvLawyerServices.setAdapter(mAdapterLawyerServices);
			}else{
				mAdapterLawyerServices.notifyDataSetChanged();
			}
			
		}
	}
	
	/**
	 *TabBar Listener
	*/
	ButtonTabBar2.OnTabChangedListener tabChangedListener = new ButtonTabBar2.OnTabChangedListener() {
		
		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {}
		
		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			showProgress();
			// Any other index leaves the flag unchanged but still schedules a reload.
			switch (selectedIndex) {
			case 0:
				isShowPersonalList = true;
				break;
			case 1:
				isShowPersonalList = false;
				break;
			default:
				break;
			}
			onTabChanged();
		}
	};
	
	/**
	 * 右按钮单击事件
	 */
	@Override
	protected void rightBtnOnclick() {
		// A lawyer who passed the authorization check goes to the type chooser; any other lawyer
		// goes to the name chooser with the add flag set to true.
		if(isLawyerCooperation){//合作律师
			AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_CHOSE_TYPE_V5");
		}else{//非合作律师
			Bundle bundler = new Bundle();
			bundler.putBoolean("extra_lawyer_service_add_or_edit", true);
			AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_CHOSE_NAME_V5",bundler);
		}
	}
	
	/**
	 * 单击事件
	 */
	@ItemClick(R.id.listView_lawyer_services_v5)
	void listServicesClick(int position) {
		mposition = position;
		// The row is read through the list's adapter at the clicked position.
		ItemLawyerServices itemLawyerServices =  (ItemLawyerServices) lvLawyerServices.getAdapter().getItem(position);
		LawyerServices services = itemLawyerServices.getMlawyerServices();
		int serviceId = services.getId();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_lawyer_service_details_service_id", serviceId);
		String talkerClientId;
		// For role 1 the talker id comes from the relationship helper for this user; otherwise it
		// is passed on from the intent that started this screen.
		if(AppDelegate.getInstance().getSharedPreference().getSelfRole() == 1){
			talkerClientId = AppDelegate.getInstance().getRelationshipHelper().getObjectId(uid);
		}else{
			talkerClientId = getActivity().getIntent().getStringExtra("extra_talker_client_id");
		}
		bundle.putString("extra_talker_client_id", talkerClientId);
		// This flag is true only for services of type 0.
		bundle.putBoolean("extra_is_look_lawyer_service_self_and_can_modify", services.getType() == 0);
		bundle.putBoolean("extra_lawyer_service_v5_lawyer_type", isLawyerCooperation);
		bundle.putInt("extra_lawyer_service_v5_promotion_type", services.getPromotionType());
		// This flag is true only when the lawyer passed the authorization check and the enterprise
		// tab is selected.
		bundle.putBoolean("extra_lawyer_service_v5_type_personal_or_enterprise", isLawyerCooperation && !isShowPersonalList);
		Intent intent =new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS");
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 长按
	 */
	@ItemLongClick(R.id.listView_lawyer_services_v5)
	void listServicesLongClick(int position) {
		mposition = position;
		ItemLawyerServices itemLawyerServices =  (ItemLawyerServices) lvLawyerServices.getAdapter().getItem(position);
		final LawyerServices services = itemLawyerServices.getMlawyerServices();
		int state = services.getState();
		String[] array; 
		// One of four menus is chosen by two things: type 0 or another type, and state 5 or
		// another state.
		if(services.getType() == 0){
			if(state == 5)
			{
				array = getResources().getStringArray(R.array.service_item_long_click_state_is_on);
			}
			else
				array = getResources().getStringArray(R.array.service_item_long_click_state_is_off);
		}else{//查看公共服务
			if(state == 5)
			{
				array = getResources().getStringArray(R.array.service_item_long_click_state_is_on_enterprise);
			}
			else
				array = getResources().getStringArray(R.array.service_item_long_click_state_is_off_enterprise);
		}
		new CGCustomDialogList.Builder(getActivity())
		.setMenus(array)
		.setCancelable(true)
		.setOnDialogItemClickListener(new CGCustomDialogList.Builder.OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(CGCustomDialogList dialog, int posi, String title) {
				//快速点击后不触发
				if (!CGUtil.isFastDoubleClick()) {
					showDialogViewToDoSomeThing(posi,services);
				}
			}
		})
		.create().show();
	}
	
	/**
	 * 显示弹出框
	 * @param posi
	 * @param services
	 */
	private void showDialogViewToDoSomeThing(int posi, LawyerServices services) {
		// Option 0 on a type-0 service opens the editor in edit mode. Any other choice, including
		// option 0 on other types, leads to the shelf-state confirmation.
		if(posi == 0 && services.getType() == 0){//修改
			Bundle bundle = new Bundle();
			bundle.putBoolean("extra_lawyer_service_v5_lawyer_type", isLawyerCooperation);
			bundle.putBoolean("extra_lawyer_service_v5_type_personal_or_enterprise", isLawyerCooperation && !isShowPersonalList);
			bundle.putInt("extra_lawyer_service_id", services.getId());
			bundle.putBoolean("extra_lawyer_service_add_or_edit", false);
			Intent intent =  new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_ADD_V5");
			intent.putExtras(bundle);
			//对修改做网络状态判断
			try {
				// The network is checked before the editor opens; if it is unavailable, an error
				// dialog shows the exception's message.
				CGUtil.checkNetworkAvailable(this);
				getActivity().startActivityForResult(intent,2);
			} catch (NoNetrworkException e) {
				showErrorDialog(e.getMessage());
			}
		}else{
			int state = services.getState();
			String msgText,btnSureText;
			// State 5 gets the off-the-shelf message and button text, and any other state gets the
			// on-the-shelf ones.
			if(state == 5){
				msgText = getString(R.string.str_lawyer_service_off_the_shelf);
				btnSureText = getString(R.string.btn_off_the_shelf);
			}else{
				msgText = getString(R.string.str_lawyer_service_on_the_shelf);
				btnSureText = getString(R.string.btn_on_the_shelf);
			}
			new CGCustomDialog.Builder(this)
				.setMessage(msgText)
				.setPositiveButton(btnSureText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//快速点击后不触发
						if (!CGUtil.isFastDoubleClick()) {
							// The service is looked up again from the adapter at the position
							// saved by the long click, not taken from the method parameter.
							ItemLawyerServices itemLawyerServices = (ItemLawyerServices) lvLawyerServices.getAdapter().getItem(mposition);
							LawyerServices services = itemLawyerServices.getMlawyerServices();
							showProgress();
							updateServiceState(services);
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//快速点击后不触发
						if (!CGUtil.isFastDoubleClick()) {
							dialog.dismiss();
						}
					}
				}).create().show();
		}
	}
	
	/**
	 * 更改服务状态
	 */
	@Background
	void updateServiceState(LawyerServices service){
		// Runs off the UI thread; the caller has already shown progress, which the success or
		// failure path hides.
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		int state = service.getState();
		// The state is toggled: 5 becomes 3, and any other value becomes 5, so both 3 and 0 go to
		// 5.
		if(state == 5)
			state = 3;
		else
			state = 5;
		ILawyerServiceManager manager = AppDelegate.getInstance().getLawyerServiceManager();
		try {
			manager.updateServiceState(service.getId(), state, sessionId);
			// The passed object is changed only after the server call succeeds.
			service.setState(state);
			onUpdateLawyerServiceStateResultSingleRow(service.getId(), state);//只刷新某一条信息
		} catch (Exception e) {
			// On failure, progress is hidden and neither the service object nor the list is
			// changed.
			hideProgress();
			onHandleException(e);
		}
	}
	
	/**
	 * 更改服务状态后显示，只刷新某一条信息
	 * @param id
	 * @param state
	 */
	@UiThread
	void onUpdateLawyerServiceStateResultSingleRow(int id, int state){
		// Runs on the UI thread after a successful state change; if no adapter exists yet, nothing
		// is updated.
		hideProgress();
		if(mAdapterLawyerServices != null){
			// Every row is wrapped again in a new ItemLawyerServices, and the row whose id matches
			// also gets the new state.
			for (int i = 0; i < mItemListLawyerServices.size(); i++) {
				LawyerServices lawyerService = mItemListLawyerServices.get(i).getMlawyerServices();
				if(lawyerService.getId() == id){
					lawyerService.setState(state);
				}
				mItemListLawyerServices.set(i, new ItemLawyerServices(lawyerService));
			}
			LawyerServicesComparator comparator = new LawyerServicesComparator();
			// Sorting again moves the changed row; for example, a service going from 5 to 3 drops
			// below all rows still at 5.
			Collections.sort(mItemListLawyerServices, comparator);
			mAdapterLawyerServices.notifyDataSetChanged();
		}
	}
	
	/**
	 * 修改成功后刷新页面接收器
	 */
	private BroadcastReceiver onLawyerServiceModifyReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			 String action = intent.getAction();
			 if(action.equals("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH")){
				 mItemListLawyerServices.clear();
				 if(mAdapterLawyerServices != null)
					 mAdapterLawyerServices.notifyDataSetChanged();
				 showProgress();
				 loadData();
			 }
			
		}
	};
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showProgress();
			loadData();
			// Clearing other queued messages with the same code merges quick tab taps: two taps
			// within 500 ms queue two messages, and the first one handled removes the second, so
			// the list reloads once.
			this.removeMessages(msg.what);
		}
	};
	
	private void onTabChanged(){
		// Code 100 with a 500 ms delay; onDestroy removes messages by this same code.
		mHandler.sendEmptyMessageDelayed(100, 500);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_ACTIVITY_LAWYER_SERVICE_REFRESH");
		registerReceiver(onLawyerServiceModifyReceiver,filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Pending reloads are dropped before teardown so loadData is not started for a destroyed
		// screen.
		mHandler.removeMessages(100);
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(onLawyerServiceModifyReceiver);
	}
	
	/**
	 * Orders rows by service state from high to low and is used after both a load and a state
	 * toggle.
	 */
	class LawyerServicesComparator implements Comparator<ItemLawyerServices> {

		/**
		 * 已上架的排在前，未上架的排在后
		 * 
		 */
		@Override
		public int compare(ItemLawyerServices serviceInfo1, ItemLawyerServices serviceInfo2) {
			int state1 = serviceInfo1.getMlawyerServices().getState();
			int state2 = serviceInfo2.getMlawyerServices().getState();
			// For example, states 5 and 3 return -1, which puts the 5 first; equal states return
			// 0.
			return state1 > state2 ? -1 : (state1 < state2 ? 1 : 0);
		}
	}
	
}
