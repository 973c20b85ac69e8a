/*
 * Shows a lawyer's profile screen. The profile loads on a background thread, by uid, or by
 * leanCloud id when uid is -10001, and the views are then filled on the UI thread. Unless the
 * profile is the signed-in user's own, it is cached as stranger info. The add/remove button state
 * comes from the relationship helper, keyed by the loaded leanCloud id. Add and remove run in the
 * background and report on the UI thread, then broadcast a refresh action that this activity also
 * listens for to update its button. Leaving the screen passes the relationship outcome and uid
 * onward.
 */
package com.meldero.law.enterprise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.settingview.lib.MenuView;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@Deprecated
@EActivity(R.layout.activity_lawyer_info_detail_v2)
public class ActivityLawyerInfoDetailV2 extends ActivityBase {
	public static final String TAG = "ActivityLawyerInfoDetails";

	public static final String EXTRA_HAS_CACHED_RELATIONSHIP = "extra_is_view_stranger_info";

	/**
	 * Read only when uid is the -10001 sentinel; otherwise the lookup uses uid.
	 */
	@Extra("extra_leancloud_id")
	String leanCloudId;

	@ViewById(R.id.iv_avatar)
	ImageView ivAvatar;
	@ViewById(R.id.btn_relation_operate)
	Button btnOperate;
	@ViewById(R.id.btn_send_message)
	Button btnSendMessage;

	@ViewById(R.id.tv_uid)
	TextView tvUid;
	@ViewById(R.id.tv_user_type)
	TextView tvUserType;
	@ViewById(R.id.tv_name)
	TextView tvName;

	@ViewById(R.id.tv_work_years)
	TextView tvWorkYears;

	@ViewById(R.id.tv_city)
	TextView tvCity;

	@ViewById(R.id.tv_sold_times)
	TextView tvSoldTimes;

	@ViewById(R.id.menuview_service)
	MenuView mvService;
	@ViewById(R.id.menuview_intro)
	MenuView mvIntro;

	/**
	 * The value -10001 means the profile is looked up by leanCloudId; after that lookup it is
	 * replaced by the uid the server returns.
	 */
	@Extra("extra_relation_uid")
	int uid;

	/**
	 * When true, leaving this screen first opens the search-and-add screen.
	 */
	@Extra("extra_is_view_recommended_lawyer")
	boolean isShowViewRecommendLawyer = false;

	/**
	 * Set only by a successful add or remove, and handed back in onLeftButtonClick; it stays false
	 * if no operation was done.
	 */
	private boolean hasRelationRecommendLawyer = false;

	/** 是否是好友关系 */
	boolean hasRelation = false;

	private IAccountManager accountManager;

	/**
	 * The leanCloud id of the shown profile, null until onDataLoaded runs; it is the key for the
	 * relationship lookup and is passed to the conversation and intro screens.
	 */
	private String talkerClientId;

	private String avatar;

	/** 查看律师请求结果返回 */
	LawyerInfoDetail info;

	private String name;

	/**
	 * The account manager is taken from the AppDelegate singleton at construction, so the delegate
	 * must already be set up when the activity is created.
	 */
	public ActivityLawyerInfoDetailV2() {
		super();
		accountManager = AppDelegate.getInstance().getAccountManager();
	}

	@AfterViews
	void init() {
		// 初始化标题
		setActivityTitle(R.string.str_detailed_infomation);
		// The progress shown here is hidden in onDataLoaded, or by the exception path, which
		// finishes the activity.
		showProgress(); // 显示加载框
		loadData();
	}

	@Background
	void loadData() {
		IRelationshipManager manager = AppDelegate.getInstance()
				.getRelationshipManager();
		try {
			// Any exception in this block, including from the network check, goes to
			// onHandleException, whose callback finishes the activity.
			CGUtil.checkNetworkAvailable(this);
			if (uid == -10001 && leanCloudId != null) {// -10001:通过leanCloudId查询
				info = manager.viewLawyerInfomation(leanCloudId,
						accountManager.getSessionId());
				// Replacing the sentinel lets later clicks and add/remove use the real uid. If
				// info is null in this branch, the getUid call throws and the catch path finishes
				// the activity instead of showing the null-result dialog.
				uid = info.getUid();
			} else {
				info = manager
						.viewLawyerInfomation(uid, accountManager.getSessionId());

			}
			// onDataLoaded is a @UiThread method, so this call is posted to the main thread.
			onDataLoaded(info);
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {
				public void onHttpExceptionCallback() {
					finish();
				};
			});
		}
	}

	/**
	 * 通过RelationShipManager.viewLawyerInfomation处理返回结果
	 *
	 * @param info
	 */
	@UiThread
	void onDataLoaded(LawyerInfoDetail info) {
		hideProgress(); // 隐藏加载框
		// A null result from the uid lookup shows a one-button dialog that closes the screen.
		if(info==null){
			 showCustomDialoOneButtonAction(
						getString(R.string.msg_network_error_check_network),
						getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								dialog.dismiss();
							}
						});
		}else{
			// When viewing one's own profile, no stranger entry is cached.
			if (accountManager.getUserInfo().getUid() != uid) {
				cacheRelationship(info);
			}
			talkerClientId = info.getLeanCloudId();
			name = info.getName();
			avatar = info.getAvatar();
			tvUid.setText(String.valueOf(info.getUid()));
			tvName.setText(name);
			tvCity.setText(info.getCityName());
			tvUserType.setText(convertUserTypeToString(info.getUserType()));
			tvWorkYears.setText(info.getWorkYearsText());
			// An average of exactly 0.0 shows the no-score text; any other value is shown as is,
			// for example 4.5 as "4.5".
			if (info.getAverageScore() == 0.0) {
				tvSoldTimes.setText(R.string.str_detail_answer_user_score_null);
			} else {
				tvSoldTimes.setText(String.valueOf(info.getAverageScore()));
			}
			if (!TextUtils.isEmpty(info.getAvatar())) {
				// The URL is copied into a final local so the click listener can open it full
				// screen.
				final String urlStr = info.getAvatar();
				ImageLoader.getInstance().displayImage(avatar, ivAvatar);
				ivAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent itt = new Intent(
								"com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
						itt.putExtra(
								"extra_show_head_photo",
								true);
						itt.putExtra("image_url",
								urlStr);
						startActivity(itt);
					}
				});
			}
			// This must follow the talkerClientId assignment above, because the relationship
			// lookup is keyed by that id.
			freshOperateButtonState();
		}
		
	}

	@Click(R.id.menuview_service)
	void checkLawyerService() {

		Bundle fragmentArgs = new Bundle();
		// For role 1, the services of the shown lawyer are opened, unless uid is still the -10001
		// sentinel; for any other role, the signed-in user's own uid is passed.
		if (getSharedPreference().getRole() == 1) {
			if (uid == -10001) {
				showToast(R.string.toast_view_stranger_service,
						Toast.LENGTH_LONG);
				return;
			}
			fragmentArgs.putInt("extra_uid", uid);
			// 服务管理返回标题使用
			fragmentArgs.putString(
					"extra_quickly_service_lawyer_name", name);
		} else { // 律师进入查看的是自己
			fragmentArgs.putInt("extra_uid", getAppDelegate().getAccountManager()
					.getUserInfo().getUid());
			// 监听消息的时候监听带有talkerClientId的消息
			fragmentArgs.putString(
					"extra_talker_client_id", talkerClientId);
		}
		getAppDelegate().viewActivity(getActivity(),
				FragmentLawyerServicesV5_.class,
				getString(R.string.setting_my_service), fragmentArgs);
	}

	@Click(R.id.menuview_intro)
	void checkLawyerIntro() {
		Bundle bundle=new Bundle();
		bundle.putString("extra_fragment_class",
				getString(R.string.str_class_services_fragment_lawyer_introduction));
		// These are the values at click time; before loading finishes, talkerClientId is still
		// null.
		bundle.putInt("extra_relation_uid", uid);
		bundle.putString("extra_leancloud_id", talkerClientId);
		getAppDelegate().goToActivityWithBundle(getActivity(),
				"com.meldero.law.action.VIEW_FRAGMENT", bundle);
	}

	@Click(R.id.btn_send_message)
	void sendMessage() {
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", talkerClientId);
		intent.putExtra("talker_name", name);
		intent.putExtra("talker_uid", uid);
		startActivity(intent);
	}

	@Click(R.id.btn_relation_operate)
	void relationOperate() {
		// Removing asks for confirmation first; adding starts at once.
		if (hasRelation) {
			showCustomDialogTwoButton(
					getString(R.string.msg_remove_lawyer_relation_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgress();
							doRelationOperation(true);
						}
					});
		} else {
			showProgress();
			doRelationOperation(false);
		}
	}

	@Background
	void doRelationOperation(boolean hasRelation) {
		IAccountManager accountManager = AppDelegate.getInstance()
				.getAccountManager();

		IRelationshipManager relationshipManager = AppDelegate.getInstance()
				.getRelationshipManager();

		try {
			if (hasRelation) {
				relationshipManager.removeRelationShip(uid,
						accountManager.getSessionId());
			} else {
				relationshipManager.addRelationship(uid,
						accountManager.getSessionId());
			}
			onOperateResult();

		} catch (Exception e) {
			// On failure onOperateResult is never reached, so the local relationship cache, the
			// broadcast and the activity result stay untouched.
			hideProgress();
			onHandleException(e);
		}
	}

	@UiThread
	void onOperateResult() {
		hideProgress();

		// A true field here means a removal just succeeded. The local helper is updated before
		// broadcasting, so the refresh reads the new state.
		if (hasRelation) {

			AppDelegate.getInstance().getRelationshipHelper()
					.deleteRelationship(uid);
			hasRelationRecommendLawyer = false;
			showToast(R.string.str_remove_lawyer_success);
		} else {

			AppDelegate.getInstance().getRelationshipHelper()
					.addRelationship(uid);
			hasRelationRecommendLawyer = true;
			showToast(R.string.str_add_lawyer_success);
		}
		// relationChangedReceiver in this activity receives this, so freshOperateButtonState flips
		// hasRelation and the button text. RESULT_OK tells the caller that the relationship
		// changed.
		sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
		setResult(Activity.RESULT_OK);
	}

	@UiThread
	void onOperateResult(int result) {
		hideProgress();
		switch (result) {
		case 200:

			if (hasRelation) {

				AppDelegate.getInstance().getRelationshipHelper()
						.deleteRelationship(uid);
				hasRelationRecommendLawyer = false;
				showToast(R.string.str_remove_lawyer_success);
			} else {

				AppDelegate.getInstance().getRelationshipHelper()
						.addRelationship(uid);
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
	 * Copies the loaded profile into a relationship record, with its follow flag taken from
	 * isFollowed, stores it through the relationship helper, then announces the user info update
	 * by broadcast.
	 */
	private void cacheRelationship(LawyerInfoDetail info) {
		IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
		relationship.setObjectId(info.getLeanCloudId());
		relationship.setObjectUid(info.getUid());
		relationship.setObjectName(info.getName());
		relationship.setObjectPhotoUrl(info.getAvatar());
		relationship.setObjectCityName(info.getCityName());
		relationship.setObjectOffice(info.getOffice());
		relationship.setHasRelation(info.isFollowed());
		AppDelegate.getInstance().getRelationshipHelper()
				.cacheStrangerInfo(relationship);

		// 通知个人信息刷新
		sendBroadcast(new Intent("com.meldero.law.action_user_info_updated"));
	}

	@UiThread
	void freshOperateButtonState() {

		hasRelation = getAppDelegate().getRelationshipHelper().hasRelation(
				talkerClientId);
		// The null check guards calls that arrive through the broadcast receiver.
		if (btnOperate != null)
			btnOperate.setText(hasRelation ? R.string.str_remove_lawyer
					: R.string.str_add_lawyer);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver relationChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			freshOperateButtonState();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(relationChangedReceiver, new IntentFilter(
				"com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(relationChangedReceiver);
	}

	/**
	 * 根据律师用户类型int值来显示字符串
	 *
	 * @param userType
	 * @return
	 */
	private String convertUserTypeToString(int userType) {
		// Codes 2, 3 and 4 each get their own string; 0 and every other code, including 1, get the
		// same default string.
		String result = "";
		switch (userType) {
		case 0:
			result = getString(R.string.setting_my_info_lawyer_weizhi);
			break;
		case 2:
			result = getString(R.string.setting_my_info_lawyer_zhiyuanzhe);
			break;
		case 3:
			result = getString(R.string.setting_my_info_lawyer_shixi);
			break;
		case 4:
			result = getString(R.string.setting_my_info_lawyer_zhiye);
			break;
		default:
			result = getString(R.string.setting_my_info_lawyer_weizhi);
			break;
		}
		return result;

	}

	/**
	 * The activity always finishes here. When it was opened for a recommended lawyer, the
	 * search-and-add screen is started first, with the relationship flag and uid.
	 */
	@Override
	protected void onLeftButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putBoolean(
				"extra_is_view_recommended_lawyer_has_relation",
				hasRelationRecommendLawyer);
		bundle.putInt("extra_relation_uid", uid);
		if (isShowViewRecommendLawyer) {
			Intent intent = new Intent(
					"com.meldero.law.action.ACTIVITY_BASEINFO_SEARCH_AND_ADD");// 返回到添加找律师列表页面
			intent.putExtras(bundle);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the title bar's left button, so both pass on
		// the same extras.
		onLeftButtonClick();
	}

}
