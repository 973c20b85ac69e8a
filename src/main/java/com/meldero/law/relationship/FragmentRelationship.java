/*
 * Shows the signed-in user's contacts as a list with a letter sidebar for jumping. init reads the
 * host intent and then calls loadData. loadData reads the local relationship cache on a background
 * thread and fetches from the server only when the cache is empty; onDataLoaded then rebuilds the
 * adapter on the UI thread and takes the letter index from it. Pull-to-refresh always fetches from
 * the server, and a broadcast receiver (registered in onCreate, unregistered in onDestroy)
 * triggers a cache reload. A tap either returns the contact's uid to the calling activity or opens
 * a detail screen, and a long press confirms, deletes on the server, then deletes locally and
 * reloads.
 */
package com.meldero.law.relationship;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.finder.LetterListView;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@EFragment(R.layout.fragment_relationship)
public class FragmentRelationship extends FragmentBase implements 
                                                XListView.IXListViewListener{
	public final static String TAG = "FragmentRelationShip";
	
	@ViewById(R.id.list_relationships)
	XListView mListView;
	
	/**
	 * 自定义的字符列表
	 */
	@ViewById(R.id.cityLetterListView)
	LetterListView letterListView;
	/**
	 * 显示,被按下部分的下的文本
	 */
	@ViewById(R.id.tv_overlay)
	TextView tvOverlay;
	@ViewById(R.id.layout_action_bar)
	RelativeLayout viewBar;
	/**
	 * True when the host activity's intent has the key "extra_case_relation", whatever its value;
	 * in that mode a tap picks a contact to return and long-press deletion is turned off.
	 */
	boolean isCaseRelation = false;

	/**
	 * 用于展示每个字母,第一个出现的位置pos
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Section labels from the same adapter build as alphaIndexer; the letter listener indexes this
	 * array with a list position taken from alphaIndexer, so the two must always be replaced
	 * together.
	 */
	private String[] sections;
	/**
	 * Used only to post and cancel the delayed overlay hide.
	 */
	private Handler handler = new Handler();
	private RelationshipAdapter mRelationshipAdapter;
	/**
	 * One shared Runnable instance, so removeCallbacks can cancel a hide that an earlier letter
	 * touch left pending.
	 */
	OverlayThread overlayThread;

	@AfterViews
	void init(){

		TextView tvTitle = (TextView) viewBar.findViewById(R.id.tv_title);
		ImageView imgLogo = (ImageView) viewBar.findViewById(R.id.iv_logo);
		ImageButton imgBack = (ImageButton) viewBar.findViewById(R.id.ib_back);
		TextView tvRight = (TextView) viewBar.findViewById(R.id.btn_right);
		// The logo and the back and right buttons of the action bar are hidden, leaving only the
		// title.
		imgLogo.setVisibility(View.INVISIBLE);
		imgBack.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
		tvTitle.setPadding(10, 10, 10, 10);
		
		// Extras come from the activity's intent, not from fragment arguments.
		Bundle bundle = this.getActivity().getIntent().getExtras();
		if (bundle != null) {
			isCaseRelation = bundle.containsKey("extra_case_relation");
		}
		
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread();
		// Called after view injection, so mListView and the other views exist when results come
		// back.
		loadData();
	}
	
	@Background
	void loadData(){
		// The local cache is tried first; the server is contacted only when it returns no entries.
		List<IRelationshipHelper.PNCRelationship> relationshipList = AppDelegate.getInstance().getRelationshipHelper().list();
		
		if(relationshipList.size() == 0){
			IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
			IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();
			List<RelationInfo> relationInfoList = null;
			try {
				relationInfoList = relationshipManager.listRelationships(accountManager.getUserInfo().getRole(), accountManager.getSessionId());
				if(relationInfoList.size() > 0){
					// The cache write passes false here, while pull-to-refresh passes true.
					relationshipManager.addCacheRelationships(accountManager.getRole(), relationInfoList, false);
				}
			} catch (Exception e) {
				// On failure onDataLoaded is not called, so the list keeps whatever it showed
				// before.
				onHandleException(e);
				return;
			}
			
			// The cache is re-read after storing, so the list reflects what the cache holds rather
			// than the raw server reply.
			relationshipList = AppDelegate.getInstance().getRelationshipHelper().list();
		}
		
		// Each cached record is copied field by field into a RelationInfo for the adapter.
		List<RelationInfo> relationInfoList = new ArrayList<RelationInfo>(relationshipList.size());
		for (IRelationshipHelper.PNCRelationship relationship : relationshipList) {
			RelationInfo relationInfo = new RelationInfo();
			relationInfo.setLeanCloudId(relationship.getObjectId());
			relationInfo.setUid(relationship.getObjectUid());
			relationInfo.setName(relationship.getObjectName());
			relationInfo.setAvatar(relationship.getObjectPhotoUrl());
			relationInfo.setCityName(relationship.getObjectCityName());
			relationInfo.setOffice(relationship.getObjectOffice());
			relationInfo.setSortKey(relationship.getSortKey());
			
			relationInfoList.add(relationInfo);
		}
		
		onDataLoaded(relationInfoList);
	}
	
	@UiThread
	void onDataLoaded(List<RelationInfo> relationInfoList){
		// A null list shows the network error dialog and leaves the list untouched.
		if (relationInfoList == null) {
			showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
		} else {
			setRefreshTimeMyXListView();
			// With no contacts, the adapter is emptied and the empty message names the other
			// party: role 2 gets the client string, any other role gets the lawyer string.
			if(relationInfoList.size() == 0){
				if(mRelationshipAdapter != null){
					mRelationshipAdapter.clear();

					mRelationshipAdapter.notifyDataSetChanged();
				}

				String roleText;
				if(AppDelegate.getInstance().getAccountManager().getRole() == 2){
					roleText = getString(R.string.client) ;
				} else {
					roleText = getString(R.string.lawyer);
				}
				// Clearing the index makes alphaIndexer.get return null, so letter touches do
				// nothing instead of jumping to positions that no longer exist.
				if(alphaIndexer != null){
					alphaIndexer.clear();
				}
				mListView.setDrawableTop(R.drawable.icon_no_evaluation);
				mListView.setMessageOnEmptyData(R.string.str_is_empty, roleText );
			} else {
				final List<RelationshipAdapter.ItemRelationInfo> mRelationshipArray = new ArrayList<RelationshipAdapter.ItemRelationInfo>(relationInfoList.size());
				for (RelationInfo relationInfo : relationInfoList) {
					RelationshipAdapter.ItemRelationInfo itemRI = new RelationshipAdapter.ItemRelationInfo(relationInfo);
					mRelationshipArray.add(itemRI);
				}
				// The adapter is rebuilt on every load rather than updated in place.
				if (mRelationshipAdapter != null) {
					mRelationshipAdapter.clear();
					mRelationshipAdapter = null;
				}
				mRelationshipAdapter = new RelationshipAdapter(getActivity() , mRelationshipArray);
				
				mListView.setAdapter(mRelationshipAdapter);
				
				alphaIndexer = mRelationshipAdapter.getAlphaIndexer();
				sections = mRelationshipAdapter.getSections();
			}
			
			// Load-more stays off and pull-to-refresh on; the listener is set again on each
			// non-null load.
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
			mListView.setXListViewListener(this);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Screens opened with goToActivityWithBundleForResult trigger a reload when they return
		// RESULT_OK.
		if(resultCode == Activity.RESULT_OK){
			loadData();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@ItemClick(R.id.list_relationships)
	void onRelationItemClicked(int pos){
		RelationshipAdapter.ItemRelationInfo mItemRelation = (RelationshipAdapter.ItemRelationInfo) mListView.getAdapter().getItem(pos);
		
		Bundle extras = new Bundle();
		if(isCaseRelation){
			showAddCaseRelationDialog(mItemRelation);
		} else {
			int role = AppDelegate.getInstance().getAccountManager().getRole();
			// Role 1 opens the lawyer detail screen; any other role opens the user detail screen
			// with the relation role fixed at 1.
			if (role == 1) {
				extras.putInt("extra_relation_uid", mItemRelation.getRelationInfo().getUid());
				extras.putBoolean("extra_is_view_personnal_info", false);
				AppDelegate.getInstance().goToActivityWithBundleForResult(FragmentRelationship.this, "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", extras);
			} else {
				extras.putInt("extra_relation_uid", mItemRelation.getRelationInfo().getUid());
				extras.putInt("extra_relation_role", 1);
				extras.putBoolean("extra_is_view_personnal_info", false);
				extras.putString("extra_base_info_type", "extra_base_info_type_detail");
				AppDelegate.getInstance().goToActivityWithBundleForResult(FragmentRelationship.this, "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", extras);
			}
		}
	}
	
	@ItemLongClick(R.id.list_relationships)
	void onRelationLongClick(int pos){
		// Contacts picked for a case cannot be deleted from here.
		if(isCaseRelation){
			//案件中添加 不允许删除
			return;
		}
		// pos and uid are copied into finals so the anonymous dialog listener can capture them.
		final int positionNumber = pos;
		RelationshipAdapter.ItemRelationInfo mItemRelation = (RelationshipAdapter.ItemRelationInfo) mListView.getAdapter().getItem(pos);
		final int uid = mItemRelation.getRelationInfo().getUid();
		String msg;
		// Role 2 is asked to confirm removing a customer; every other role is asked about a
		// lawyer.
		if(AppDelegate.getInstance().getAccountManager().getRole() == 2){
			
			msg = getString(R.string.msg_remove_customer_relation_confirm);
		} else {
			
			msg = getString(R.string.msg_remove_lawyer_relation_confirm);
		}
		
		showCustomDialogTwoButton(msg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				
				// The progress shown here is hidden on either path of deleteRelationShip.
				showProgress();
				deleteRelationShip(uid, positionNumber);
				dialog.dismiss();
			}
		});
	}
	
	@Background
	void deleteRelationShip(int relationShipUid , int position){
		IRelationshipManager mRelationShipManager = AppDelegate.getInstance().getRelationshipManager();
		IAccountManager icManager = AppDelegate.getInstance().getAccountManager();
		String sessionid = icManager.getSessionId();
		try {
			mRelationShipManager.removeRelationShip(relationShipUid, sessionid);
			
			// Reached only if the server removal did not throw; the local record is dropped on the
			// UI thread.
			onDeleteRelationShipExceptionResult(relationShipUid);
		} catch (Exception e) {
			// On failure the local cache is left unchanged.
			hideProgress();
			onHandleException(e);
		}
	}
	
	@UiThread
	void onDeleteRelationShipExceptionResult(int relationShipUid){
		hideProgress();
		
		IRelationshipHelper helper = AppDelegate.getInstance().getRelationshipHelper();
		// The local delete must come before loadData, or the reload would show the removed contact
		// again; if this leaves the cache empty, loadData goes back to the server.
		helper.deleteRelationship(relationShipUid);
		
		loadData();
		
		showCustomDialoOneButtonClose(R.string.str_delete_done);
	}

	@Override
	public void dispatchOnRightButtonClicked(Activity activity) {
		// Opens the search-and-add screen and passes the user's role as the login type.
		BaseInfo baseInfo = AppDelegate.getInstance().getAccountManager().getUserInfo();
		int  loginType = baseInfo.getRole();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_login_type", loginType);
		AppDelegate.getInstance().goToActivityWithBundle(activity, "com.meldero.law.action.ACTIVITY_BASEINFO_SEARCH_AND_ADD", bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and unregistered in onDestroy, so broadcasts reload the list for the
		// whole fragment lifetime, even while it is not visible.
		getActivity().registerReceiver(onRelationShipChangedReceiver, new IntentFilter("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));      
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		getActivity().unregisterReceiver(onRelationShipChangedReceiver);
	}
	
	/*****************
	 * 私有方法
	 **********************/
	
	private void showAddCaseRelationDialog(RelationshipAdapter.ItemRelationInfo item){
		final int uid = item.getRelationInfo().getUid();
		String name = item.getRelationInfo().getName();
		String msg = getString(R.string.str_case_details_add_relation_prompt, name);
		showCustomDialogTwoButton(msg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, int arg1) {
				dialog.dismiss();
				//send result 
				Bundle bundle = new Bundle();
				bundle.putInt("extra_relation_uid", uid);
				// Confirming returns the chosen uid as RESULT_OK and finishes the host activity.
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
				getActivity().finish();
			}
		});
	}
	
	/*****************
	 * XListViewListener
	 **********************/
	
	@Override
	public void onRefresh() {
		// Called by XListView on a pull; the progress is hidden by onRefreshRelationShip or
		// onExceptionResult.
		showProgress();
		refreshRelationShip(); 
	}

	@Background
	void refreshRelationShip(){
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();
		List<RelationInfo> relationInfoList = null;
		try {
			// Unlike loadData, this always goes to the server, even when the cache already has
			// entries.
			relationInfoList = relationshipManager.listRelationships(accountManager.getUserInfo().getRole(), accountManager.getSessionId());
			if(relationInfoList.size() > 0){
				relationshipManager.addCacheRelationships(accountManager.getRole(), relationInfoList, true);
			}
		} catch (Exception e) {
			// Stops the refresh header and progress before the exception is handled; the list
			// keeps its old data.
			onExceptionResult();
			onHandleException(e);
			return;
		}

		List<IRelationshipHelper.PNCRelationship> relationshipList = AppDelegate.getInstance().getRelationshipHelper().list();
		List<RelationInfo> dataList = new ArrayList<RelationInfo>(relationshipList.size());
		for (IRelationshipHelper.PNCRelationship relationship : relationshipList) {
			RelationInfo relationInfo = new RelationInfo();
			relationInfo.setLeanCloudId(relationship.getObjectId());
			relationInfo.setUid(relationship.getObjectUid());
			relationInfo.setName(relationship.getObjectName());
			relationInfo.setAvatar(relationship.getObjectPhotoUrl());
			relationInfo.setCityName(relationship.getObjectCityName());
			relationInfo.setOffice(relationship.getObjectOffice());
			relationInfo.setSortKey(relationship.getSortKey());
			
			dataList.add(relationInfo);
		}
		
		onRefreshRelationShip(dataList);
	}
	
	@UiThread
	void onRefreshRelationShip(List<RelationInfo> dataList){
		hideProgress();
		// The pull header is closed before the list is rebuilt through onDataLoaded.
		mListView.stopRefresh();
		
		onDataLoaded(dataList);
	}
	
	@UiThread
	void onExceptionResult(){
		hideProgress();
		
		mListView.stopRefresh();
	}
	
	@UiThread
	void showRefreshNetErrorDialog(){
		hideProgress();
		
		mListView.stopRefresh();
		
		showErrorDialog(R.string.msg_network_error_check_network);
	}
	
	/**
	 * Left empty because setPullLoadEnable(false) turns load-more off.
	 */
	@Override
	public void onLoadMore() {
	}
	
	//收到联系人刷新广播后重新加载联系人列表
	private BroadcastReceiver onRelationShipChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Compares the action even though the receiver's filter lists only this action.
			if (intent.getAction().equals("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH")) {
				loadData();
			}
			
		}
	};

	/**
	 * 设置刷新时间
	 * */
	private void setRefreshTimeMyXListView() {
		// The current time is formatted in the device's default locale and time zone as the list's
		// last-refresh label.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		mListView.setRefreshTime(date);
	}
	
	/**
	 * 字母列表上每个字母的点击事件处理
	 */
	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no contact starting with them are ignored.
			if(alphaIndexer != null && alphaIndexer.get(s) != null){
				final int position = alphaIndexer.get(s);
				// List positions count header rows, so a letter first found at adapter position 5
				// with one header row selects row 6.
				final int offset = mListView.getHeaderViewsCount();
				mListView.setSelection(position + offset);// 选择到首字母出现的位置 
				tvOverlay.setText(sections[position]);
				tvOverlay.setVisibility(View.VISIBLE);
				// Each touch cancels any pending hide and restarts the 1.5 second timer, so the
				// overlay stays visible while the finger moves.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}
	
	/**
	 * 延迟执行,让overlay字母指示布局不可见
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Runs on the handler after the delay and removes the overlay from the layout.
			tvOverlay.setVisibility(View.GONE);
		}
	}
}
