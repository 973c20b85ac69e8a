/*
 * Shows one lawyer's profile: a header with avatar, name, city, identity, work years, specialties,
 * score and service price, above a two-tab pager of introduction and comments. init wires the tab
 * bar, pager and scrollable header, then starts loadData on a background thread. loadData fetches
 * the profile by uid, or by leanCloudId when uid is -10001, and hands it to onDataLoaded on the UI
 * thread. The fields name, avatar, talkerClientId, servicePrice and uid are filled there and read
 * later by the consult, order and relationship actions. Back navigation always goes through
 * onLeftButtonClick, which may open the search-and-add screen before finishing.
 */
package com.meldero.law.enterprise;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.scrollable.BaseScrollableFragment;
import com.meldero.law.scrollable.ViewPagerAdapter;
import com.meldero.law.scrollable.library.CanScrollVerticallyDelegate;
import com.meldero.law.scrollable.library.OnScrollChangedListener;
import com.meldero.law.scrollable.library.ScrollableLayout;
import com.meldero.law.services.FragmentLawyerComments_;
import com.meldero.law.services.FragmentLawyerInfo_;
import com.meldero.law.services.FragmentLawyerServiceWaiting_;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:查看律师信息Activity
 */
@EActivity(R.layout.activity_lawyer_info_detail_v3)
public class ActivityLawyerInfoDetailV3 extends ActivityBase {

	public static final String EXTRA_HAS_CACHED_RELATIONSHIP = "extra_is_view_stranger_info";

	public static final String TAG = "ActivityLawyerInfoDetails";
	//是否是查看第一步需要添加的律师
	@Extra("extra_is_view_recommended_lawyer")
	boolean isShowViewRecommendLawyer = false;
	/**
	 * When this equals -10001 and leanCloudId is set, loadData looks the lawyer up by leanCloudId
	 * and replaces this value with the uid the server returns.
	 */
	@Extra("extra_relation_uid")
	int uid;
	@Extra("extra_leancloud_id")
	String leanCloudId;
	@ViewById(R.id.scrollable_layout)
	ScrollableLayout mScrollableLayout;
	// 律师头像
	@ViewById(R.id.iv_avatar)
	ImageView ivAvatar;
	// 名字
	@ViewById(R.id.tv_name)
	TextView tvName;
	// 城市
	@ViewById(R.id.tv_city)
	TextView tvCity;
	// 身份
	@ViewById(R.id.tv_user_type)
	TextView tvUserType;
	// 工作年限
	@ViewById(R.id.tv_work_years)
	TextView tvWorkYears;
	// 主要专长
	@ViewById(R.id.tv_subjects)
	TextView tvSubjects;
	// 评分
	@ViewById(R.id.tv_sold_times)
	TextView tvSoldTimes;
	// 服务价格
	@ViewById(R.id.btn_consult)
	Button btnConsult;

	@ViewById(R.id.viewpager)
	ViewPager viewPager;

	@ViewById(R.id.bottom_bar)
	ButtonTabBar2 btnTabBar;

	LawyerInfoDetail info;
	/**
	 * Set by onOperateResult after an add or remove succeeds, and handed back to the
	 * search-and-add screen by onLeftButtonClick.
	 */
	private boolean hasRelationRecommendLawyer = false;
	//是否已建立关系
	boolean hasRelation = false;
	private String name , avatar;
	private String talkerClientId;
	private double servicePrice;
	
	private IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
	
	
	/**
	 * Keeps the pager in step with the tab bar; together with the page listener in init, the tab
	 * index and page index always match.
	 */
	ButtonTabBar2.OnTabChangedListener changedListener = new ButtonTabBar2.OnTabChangedListener() {
		
		@Override
		public void onTabSelected(int selectedIndex, Button btnSelectedTab) {

			viewPager.setCurrentItem(selectedIndex, true);
		}
		
		@Override
		public void onTabSelectedTwice(int selectedIndex, Button btnSelectedTab) {
			
		}
	};

	@AfterViews
	void init() {

		setActivityTitle(R.string.str_lawyer_info_detail_title);

		String[] titles = getResources().getStringArray(
				R.array.fragments_titles_lawyer_info_detail);
		btnTabBar.setTexts(titles);
		btnTabBar.setOnTabChangedListener(changedListener);

		// Pages are built now only when uid is already usable; for -10001 with a leanCloudId, the
		// adapter is created in onDataLoaded, because getFragmentInstacnes copies uid into the
		// fragment arguments.
		if(uid != -10001 || leanCloudId == null){
			viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragmentInstacnes()));
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				btnTabBar.setSelectedTab(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		final View header = findViewById(R.id.header);
		mScrollableLayout.setDraggableView(btnTabBar);
		// Lets the scrollable layout ask the visible page whether it can still scroll; while the
		// adapter is not yet set this returns false.
		mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
			@Override
			public boolean canScrollVertically(int direction) {
				ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
				return adapter != null && adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
			}
		});
		mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int y, int oldY, int maxY) {
				float tabsTranslationY;
				// Pins the tab bar and header once the layout scrolls past maxY: for y=300 and
				// maxY=250 both move down by 50, which cancels the extra scroll; below maxY they
				// stay at 0.
				if (y < maxY) {
					tabsTranslationY = 0;
				} else {
					tabsTranslationY = y - maxY;
				}
				
				btnTabBar.setTranslationY(tabsTranslationY);
				header.setTranslationY(tabsTranslationY);
			}
		});
		// The progress indicator stays up until onDataLoaded hides it, or until the error handler
		// takes over.
		showProgress();
		loadData();
	}

	/**
	 * Page order must match the titles array: index 0 is the introduction and index 1 the
	 * comments. Both fragments share one Bundle that carries the current uid.
	 */
	List<BaseScrollableFragment> getFragmentInstacnes() {
		Bundle args = new Bundle();
		args.putInt("extra_relation_uid", uid);
		List<BaseScrollableFragment> fragments = new ArrayList<BaseScrollableFragment>();
		BaseScrollableFragment mFragmentLawyerIntroduction = new FragmentLawyerInfo_();
		mFragmentLawyerIntroduction.setArguments(args);
		BaseScrollableFragment mFragmentEvaluation = new FragmentLawyerComments_();
		mFragmentEvaluation.setArguments(args);

		fragments.add(mFragmentLawyerIntroduction);
		fragments.add(mFragmentEvaluation);

		return fragments;
	}

	/**
	 * Runs off the UI thread. Any exception, including the network check, goes to
	 * onHandleException with a callback that finishes the activity.
	 */
	@Background
	void loadData() {

		IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();
		try {
			CGUtil.checkNetworkAvailable(ActivityLawyerInfoDetailV3.this);
			if(uid == -10001 && leanCloudId != null){
				info = manager.viewLawyerInfomation(leanCloudId, accountManager.getSessionId());
				// The tab fragments are built once this uid is known; the comments page reads it
				// from the intent.
				uid = info.getUid();
				getIntent().putExtra("extra_relation_uid", uid);
			}else {
				info = manager.viewLawyerInfomation(uid, accountManager.getSessionId());
			}
			// The info object is handed to onDataLoaded, which runs on the UI thread.
			onDataLoaded(info);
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
	void onDataLoaded(LawyerInfoDetail info) {

		hideProgress();
		// A null profile shows a one-button dialog whose button closes the screen.
		if (info == null) {
			showCustomDialoOneButtonAction(
					getString(R.string.msg_network_error_check_network),
					getString(R.string.btn_sure),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
							dialog.dismiss();
						}
					});

		} else {
			
			// Covers the deferred case from init: uid has now been resolved, so the pages get the
			// real value.
			if(viewPager.getAdapter() == null){
				viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragmentInstacnes()));
			}
			
			// Caches the lawyer as a stranger record unless the profile belongs to the signed-in
			// user.
			if(accountManager.getUserInfo().getUid() != uid){
				cacheRelationship(info);
			}
			
			talkerClientId = info.getLeanCloudId();
			name = info.getName();
			avatar = info.getAvatar();
			tvName.setText(name);

			tvCity.setText(info.getCityName());

			tvUserType.setText(convertUserTypeToString(info.getUserType()));

			tvWorkYears.setText(info.getWorkYearsText());

			tvSubjects.setText(getString(R.string.str_lawyer_info_detail_subjects, info.getSubjectText()));

			// A score of exactly 0.0 shows a placeholder string instead of the number.
			if(info.getAverageScore() == 0.0){
				tvSoldTimes.setText(R.string.str_detail_answer_user_score_null);
			}else {
				tvSoldTimes.setText(String.valueOf(info.getAverageScore()));
			}

			servicePrice = info.getServicePrice();
			String servicePriceMsg;
			// A price of 0 or less shows the not-set text and disables the consult button; for
			// example, 120.0 shows the price text with "120.0".
			if(servicePrice > 0){
				servicePriceMsg = getString(R.string.str_lawyer_services_price,String.valueOf(servicePrice));
			}else {
				servicePriceMsg = getString(R.string.str_lawyer_services_price_not_set);
				btnConsult.setEnabled(false);
			}
			btnConsult.setText(servicePriceMsg);

			//添加头像
			ivAvatar.setImageBitmap(null);
			// The current image is cleared first so a view from an earlier load does not linger.
			// Only a non-empty URL gets a click handler that opens the full-screen viewer.
			if(!TextUtils.isEmpty(info.getAvatar())){
				final String urlStr = info.getAvatar();
				ImageLoader.getInstance().displayImage(avatar, ivAvatar, CGUtilImageLoaderOptions.getOptionAvatar());
				
				ivAvatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
						itt.putExtra("extra_show_head_photo", true);
						itt.putExtra("image_url", urlStr);
						startActivity(itt);	
					}
				});
			}else {
				// 默认头像
				ivAvatar.setImageResource(R.drawable.picture_default);
			}
		}
	}
	
	/**
	 * For role 1, the service list is for the viewed lawyer. A uid still at -10001 only shows a
	 * toast and returns, since there is no uid to pass.
	 */
	@Click(R.id.btn_consult)
	void checkLawyerService(){
		
		Bundle fragmentArgs = new Bundle();
		if(getSharedPreference().getRole() == 1){
			if(uid == -10001){
				showToast(R.string.toast_view_stranger_service,Toast.LENGTH_LONG);
				return;
			}
			fragmentArgs.putInt("extra_uid", uid);
			fragmentArgs.putString("extra_quickly_service_lawyer_name", name);
		}else {
			//律师自己查看自己的服务
			fragmentArgs.putInt("extra_uid", getAppDelegate().getAccountManager().getUserInfo().getUid());
			fragmentArgs.putString("extra_talker_client_id", talkerClientId);
		}
		getAppDelegate().viewActivity(getActivity(), FragmentLawyerServicesV5_.class,getString(R.string.setting_my_service), fragmentArgs);
	}
	
	@Click(R.id.btn_lawyer_introduction)
	void checkLawyerIntro(){
		Bundle bundle = new Bundle();
		bundle.putString("extra_fragment_class", getString(R.string.str_class_services_fragment_lawyer_introduction));
		bundle.putInt("extra_relation_uid", uid);
	    bundle.putString("extra_leancloud_id", talkerClientId);
		getAppDelegate().goToActivityWithBundle(getActivity(), "com.meldero.law.action.VIEW_FRAGMENT", bundle);
	}
	
	/**
	 * Opens a conversation with the loaded lawyer, using the id, name and uid captured in
	 * onDataLoaded.
	 */
	private void sendMessage(){
		
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
    	intent.putExtra("talker_id", talkerClientId);
    	intent.putExtra("talker_name", name);
    	intent.putExtra("talker_uid", uid);
    	startActivity(intent);
	}
	
	/**
	 * Called with the result of checkOrder. When the state is false, it opens the waiting page
	 * with the price and ids; when true, it goes straight to the conversation.
	 */
	@UiThread
	void doConsult(boolean isStated) {
		hideProgress();
		if(!isStated){
			Bundle fragmentArgs = new Bundle();
			fragmentArgs.putInt("extra_uid", uid);
			fragmentArgs.putString("extra_name", name);
			fragmentArgs.putDouble("extra_service_price", servicePrice);
			fragmentArgs.putString("extra_talker_client_id", talkerClientId);
			// 去服务订单等待页面
			getAppDelegate().viewActivity(getActivity(),FragmentLawyerServiceWaiting_.class,getString(R.string.str_lawyer_services_waiting_title),fragmentArgs);
		}else {
			sendMessage();
		}
	}
	
	/**
	 * Shows progress before the background check. doConsult hides it on success, and the catch
	 * block in checkOrder hides it on failure.
	 */
	@Click(R.id.btn_consult_service)
	void onCheckOrder(){
		showProgress();
		checkOrder();
	}
	
	@Background
	void checkOrder(){
		try {
			// Any failure hides the progress indicator and is passed to the common handler.
			boolean isStated = AppDelegate.getInstance().getLawyerServiceManager().checkOrderState(uid,AppDelegate.getInstance().getAccountManager().getSessionId());
			doConsult(isStated);
		} catch (Exception e) {
			hideProgress();
			onHandleException(e);
		}
	}
	
	/**
	 * Calls the server to remove the relationship when the argument is true, or to add it when
	 * false. onOperateResult then picks its branch from the field hasRelation rather than from
	 * this argument.
	 */
	@Background
	void doRelationOperation(boolean hasRelation){
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();
		try {
			if(hasRelation){
				relationshipManager.removeRelationShip(uid, accountManager.getSessionId());
			}else {
				relationshipManager.addRelationship(uid, accountManager.getSessionId());
			}
			onOperateResult();
		} catch (Exception e) {
			onHandleException(e);
		}
	}
	
	/**
	 * After success, it updates the local relationship helper, records the new state for
	 * onLeftButtonClick, broadcasts a refresh to relationship lists, and sets RESULT_OK for the
	 * caller.
	 */
	@UiThread
	void onOperateResult() {
		hideProgress();
		if(hasRelation){
			//删除律师
			AppDelegate.getInstance().getRelationshipHelper().deleteRelationship(uid);
			hasRelationRecommendLawyer = false;
			showToast(R.string.str_remove_lawyer_success);
		}else {
			//添加律师			
			AppDelegate.getInstance().getRelationshipHelper().addRelationship(uid);
			hasRelationRecommendLawyer = true;
			showToast(R.string.str_add_lawyer_success);
		}
		sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
		setResult(Activity.RESULT_OK);
	}
	
	/**
	 * Same success handling for code 200; every other code is passed to the base class's onResult.
	 */
	@UiThread
	void onOperateResult(int result) {
		hideProgress();
		switch (result) {
			case 200:
				if(hasRelation){
					//删除律师
					AppDelegate.getInstance().getRelationshipHelper().deleteRelationship(uid);
					hasRelationRecommendLawyer = false;
					showToast(R.string.str_remove_lawyer_success);
				}else {
					//添加律师			
					AppDelegate.getInstance().getRelationshipHelper().addRelationship(uid);
					hasRelationRecommendLawyer = true;
					showToast(R.string.str_add_lawyer_success);
				}
				sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
				setResult(Activity.RESULT_OK);
				break;
	
			default:
				super.onResult(result);
				break;
		}
	}
	
	/**
	 * Copies the profile into a relationship record, including whether it is followed, stores it
	 * through the relationship helper, and broadcasts that user info changed.
	 */
	private void cacheRelationship(LawyerInfoDetail info) {
		 
		 IRelationshipHelper.PNCRelationship clientInfo = new IRelationshipHelper.PNCRelationship();
		 clientInfo.setObjectId(info.getLeanCloudId());
		 clientInfo.setObjectUid(info.getUid());
		 clientInfo.setObjectName(info.getName());
		 clientInfo.setObjectPhotoUrl(info.getAvatar());
		 clientInfo.setObjectCityName(info.getCityName());
		 clientInfo.setObjectOffice(info.getOffice());
		 clientInfo.setHasRelation(info.isFollowed());
		 
		AppDelegate.getInstance().getRelationshipHelper().cacheStrangerInfo(clientInfo);
		sendBroadcast(new Intent("com.meldero.law.action_user_info_updated"));
	}
	
	/**
	 * 显示用户身份
	 */
	private String convertUserTypeToString(int userType) {
    	String type;
    	// Codes 0, 2, 3 and 4 have their own strings. Any other code, such as 1, falls back to the
    	// same string as 0.
    	switch (userType) {
			case 0:
				type = getString(R.string.setting_my_info_lawyer_weizhi);
				break;
			case 2:
				type = getString(R.string.setting_my_info_lawyer_zhiyuanzhe);
				break;
			case 3:
				type = getString(R.string.setting_my_info_lawyer_shixi);
				break;
			case 4:
				type = getString(R.string.setting_my_info_lawyer_zhiye);
				break;
			default:
				type = getString(R.string.setting_my_info_lawyer_weizhi);
				break;
		}
    	return type;
    }
	
	/**
	 * When opened for a recommended lawyer, it first starts the search-and-add screen with the
	 * relationship flag and uid. The activity finishes in every case.
	 */
	@Override
	protected void onLeftButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_view_recommended_lawyer_has_relation", hasRelationRecommendLawyer);
		bundle.putInt("extra_relation_uid", uid);
		if(isShowViewRecommendLawyer){
			Intent intent = new Intent("com.meldero.law.action.ACTIVITY_BASEINFO_SEARCH_AND_ADD");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * Hardware back takes the same path as the title bar's left button, so the search-and-add
	 * hand-off also happens here.
	 */
	@Override
	public void onBackPressed() {
		onLeftButtonClick();
	}
}
