/*
 * Shows one lawyer's profile and lets the signed-in user follow or unfollow them. After the views
 * are bound, the profile is loaded on a background thread, by uid or by LeanCloud id, and handed
 * to the UI thread. There it fills the header views, caches the lawyer as a stranger relationship
 * when the profile is not the user's own, refreshes the introduction and services tabs, and sets
 * the follow button. The follow button runs the server call in the background, then updates the
 * local relationship helper and broadcasts a refresh, which this activity's own receiver turns
 * into a new button label.
 */
package com.meldero.law.relationship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomeTabHost2;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.services.FragmentLawyerIntroduction;
import com.meldero.law.services.FragmentLawyerServices;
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
@EActivity(R.layout.activity_lawyer_info_details)
public class ActivityLawyerInfoDetails extends ActivityBase
{
	public final static String TAG = ActivityLawyerInfoDetails.class.getSimpleName();

	public final static String EXTRA_HAS_CACHED_RELATIONSHIP = "extra_is_view_stranger_info";

	/**
	 * When true, leaving the screen also opens the search-and-add screen with the follow result.
	 */
	@Extra("extra_is_view_recommended_lawyer")
	boolean isShowViewRecommendLawyer = false;
	/**
	 * Set only by onOperateResult; if no follow operation succeeds it stays false, and that is
	 * what onLeftButtonClick passes back.
	 */
	private boolean hasRelationRecommendLawyer = false;

	@ViewById(R.id.iv_avatar) ImageView ivAvatar;
	@ViewById(R.id.tv_name) TextView tvName;
	@ViewById(R.id.tv_uid) TextView tvUid;
	@ViewById(R.id.tv_city) TextView tvCity;
	@ViewById(R.id.tv_work_years) TextView tvWorkYears;
	@ViewById(R.id.tv_user_type) TextView tvUserType;
	@ViewById(R.id.tv_sold_times) TextView tvSoldTimes;
	@ViewById(R.id.btn_relation_operate) Button btnOperate;
	@ViewById(R.id.btn_send_message) Button btnSendMessage;
	@ViewById(R.id.ct) CGCustomeTabHost2 tabhost;

	/**
	 * The value -10001 means no uid is known yet, so loadData looks the lawyer up by leanCloudId
	 * instead.
	 */
	@Extra(value = "extra_relation_uid") int uid;
	@Extra(value = "extra_leancloud_id") String leanCloudId;
	/**
	 * Copied from the relationship helper by freshOperateButtonState; relationOperate and
	 * onOperateResult both read it.
	 */
	boolean hasRelation = false;
	/**
	 * Null until onDataLoaded runs, so a button refresh before that asks the helper about a null
	 * id.
	 */
	private String talkerClientId;
	private String name;
	private String avatar;

	private IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
	LawyerInfoDetail info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity; it also catches the refresh broadcast this activity sends itself.
		registerReceiver(relationChangedReceiver, new IntentFilter("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(relationChangedReceiver);
	}

	@AfterViews
	void init()
	{
		setActivityTitle(R.string.str_detailed_infomation);

		// The progress indicator is hidden again by onDataLoaded or showCustomDialog once the load
		// ends.
		showProgress();
		loadData();
	}

	@Background
	void loadData()
	{
		IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();

		try
		{
			CGUtil.checkNetworkAvailable(this);

			// Both conditions are needed: without a LeanCloud id the lookup falls back to the
			// sentinel uid.
			if (uid == -10001 && leanCloudId != null)
			{
				info = manager.viewLawyerInfomation(leanCloudId, accountManager.getSessionId());
				// Replaces the sentinel with the real uid so that follow, send-message and
				// services calls use the lawyer's actual uid.
				uid = info.getUid();
			}
			else
			{
				info = manager.viewLawyerInfomation(uid, accountManager.getSessionId());
			}

			onDataLoaded(info);
		}
		catch (Exception e)
		{
			// On any failure the base class handles the exception and the callback closes the
			// activity.
			onHandleException(e, new IHttpExceptionCallback()
			{
				@Override
				public void onHttpExceptionCallback()
				{
					finish();
				}
			});
		}
	}

	@UiThread
	void showCustomDialog(String errString)
	{
		hideProgress();
		showCustomDialoOneButtonAction(errString, getString(R.string.btn_sure), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Tapping the only button closes the whole screen, because nothing can be shown
				// without data.
				finish();
				dialog.dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@UiThread
	void onDataLoaded(LawyerInfoDetail info)
	{
		hideProgress();
		if (info == null)
		{
			showCustomDialog(getString(R.string.msg_network_error_check_network));
		}
		else
		{
			// The user's own profile is never cached as a stranger.
			if (accountManager.getUserInfo().getUid() != uid)
			{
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

			// A score of exactly 0 shows a placeholder text instead of "0".
			if (info.getAverageScore() == 0)
			{
				tvSoldTimes.setText(R.string.str_detail_answer_user_score_null);
			}
			else
			{
				tvSoldTimes.setText(String.valueOf(info.getAverageScore()));
			}

			String infoString;
			// For type 2 the office field is labeled as a school and paired with the degree; other
			// types get office and license, with no mobile or email.
			if (info.getUserType() == 2)
			{
				infoString = buildInfo(info.getOffice(), info.getDegree());
			}
			else
			{
				infoString = buildInfo(info.getOffice(), info.getLicense(), null, null);
			}

			// The introduction normally sits in tab 1. If it is not there yet, tab 0 is tried next
			// and used only if it is an introduction.
			Fragment f = tabhost.getFragment(1);
			if (f != null && f instanceof FragmentLawyerIntroduction)
			{
				((FragmentLawyerIntroduction) f).freshViews(info, infoString, info.getIntro(), info.getSubjectText());
			}
			else
			// 可能获取律师详情时,还没实例化,到律师简介服务来了
			{
				f = tabhost.getFragment(0);
				if (f != null && f instanceof FragmentLawyerIntroduction)
				{
					((FragmentLawyerIntroduction) f).freshViews(info, infoString, info.getIntro(), info.getSubjectText());
				}
			}

			// Tab 0 is checked again on its own because it may hold either the introduction or the
			// services fragment.
			f = tabhost.getFragment(0);
			if (f != null && f instanceof FragmentLawyerServices)
			{
				((FragmentLawyerServices) f).freshViews(uid);
			}

			// The full-screen viewer is wired only when an avatar URL exists, so without a URL
			// tapping the avatar does nothing.
			if (!TextUtils.isEmpty(info.getAvatar()))
			{
				final String urlStr = info.getAvatar();
				ImageLoader.getInstance().displayImage(avatar, ivAvatar);
				ivAvatar.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
						itt.putExtra("extra_show_head_photo", true);
						itt.putExtra("image_url", urlStr);
						startActivity(itt);
					}
				});
			}

			// Must run after talkerClientId is set above, since the button state is looked up by
			// that id.
			freshOperateButtonState();
		}
	}

	private void cacheRelationship(LawyerInfoDetail info)
	{
		IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
		relationship.setObjectId(info.getLeanCloudId());
		relationship.setObjectUid(info.getUid());
		relationship.setObjectName(info.getName());
		relationship.setObjectPhotoUrl(info.getAvatar());
		relationship.setObjectCityName(info.getCityName());
		relationship.setObjectOffice(info.getOffice());
		// The follow flag comes from the server response, not from the local helper.
		relationship.setHasRelation(info.isFollowed());

		AppDelegate.getInstance().getRelationshipHelper().cacheStrangerInfo(relationship);
		// Tells other screens that cached user info changed.
		sendBroadcast(new Intent("com.meldero.law.action_user_info_updated"));
	}

	@Click(R.id.btn_send_message)
	void sendMessage()
	{
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", talkerClientId);
		intent.putExtra("talker_name", name);
		intent.putExtra("talker_uid", uid);
		startActivity(intent);
	}

	// 关注/不再关注 按钮
	@Click(R.id.btn_relation_operate)
	void relationOperate()
	{
		// Unfollowing asks for confirmation first; following runs at once.
		if (hasRelation)
		{
			showCustomDialogTwoButton(getString(R.string.msg_remove_lawyer_relation_confirm), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					showProgress();
					// Passes true because the lawyer is currently followed, which selects the
					// remove call.
					doRelationOperation(true);
				}
			});
		}
		else
		{
			showProgress();
			doRelationOperation(false);
		}
	}

	/**
	 * 关注/不再关注 操作
	 * 
	 * @param hasRelation
	 */
	@Background
	void doRelationOperation(boolean hasRelation)
	{

		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();

		try
		{
			if (hasRelation)
			{
				// The parameter here shadows the field of the same name; it picks which server
				// call is made.
				relationshipManager.removeRelationShip(uid, accountManager.getSessionId());
			}
			else
			{
				relationshipManager.addRelationship(uid, accountManager.getSessionId());
			}

			// Reached only if the server call did not throw; failures go to onHandleException and
			// never update local state.
			onOperateResult();
		}
		catch (Exception e)
		{
			onHandleException(e);
		}
	}

	@UiThread
	void onOperateResult()
	{
		hideProgress();

		// The field still holds the state from before the operation, because the broadcast that
		// refreshes it is sent only at the end of this method. For example, following an
		// unfollowed lawyer takes the else branch, adds the relation and marks the result true.
		if (hasRelation)
		{
			AppDelegate.getInstance().getRelationshipHelper().deleteRelationship(uid);
			hasRelationRecommendLawyer = false;
			showToast(R.string.str_remove_lawyer_success);
		}
		else
		{
			AppDelegate.getInstance().getRelationshipHelper().addRelationship(uid);
			hasRelationRecommendLawyer = true;
			showToast(R.string.str_add_lawyer_success);
		}

		// Received by relationChangedReceiver as well, which re-reads the helper and flips the
		// button label.
		sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
		// Lets a caller that started this screen for a result know that a relationship changed.
		setResult(RESULT_OK);
	}

	private BroadcastReceiver relationChangedReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			freshOperateButtonState();
		}
	};

	@UiThread
	void freshOperateButtonState()
	{
		// Reads the state by LeanCloud id, while add and delete in onOperateResult use uid; the
		// helper is expected to agree on both keys.
		hasRelation = getAppDelegate().getRelationshipHelper().hasRelation(talkerClientId);
		// The receiver is registered in onCreate, before views are bound, so the button may not
		// exist yet.
		if (btnOperate != null)
		{
			btnOperate.setText(hasRelation ? R.string.str_remove_lawyer : R.string.str_add_lawyer);
		}
	}

	/**
	 * 将常量用户类型转换成文本
	 * 
	 * @param type
	 * @return
	 */
	private String convertUserTypeToString(int type)
	{
		String result;

		// Types 2, 3 and 4 have their own labels; 0 and any other value fall back to the same
		// unknown-type text.
		switch (type)
		{
			case 3:
				result = getString(R.string.setting_my_info_lawyer_shixi);
				break;
			case 4:
				result = getString(R.string.setting_my_info_lawyer_zhiye);
				break;
			case 2:
				result = getString(R.string.setting_my_info_lawyer_zhiyuanzhe);
				break;
			case 0:
				result = getString(R.string.setting_my_info_lawyer_weizhi);
				break;
			default:
				result = getString(R.string.setting_my_info_lawyer_weizhi);
		}

		return result;

	}

	/**
	 * 信息拼接
	 * 
	 * @param office
	 * @param license
	 * @param mobile
	 * @param email
	 * @return
	 */
	private String buildInfo(String office, String license, String mobile, String email)
	{
		// Each non-empty field adds its label, the value and a newline, and empty fields are
		// skipped. For example, office "A" with the other three null gives office label + "A\n";
		// if all are empty the result is "".
		StringBuilder stringBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(office))
		{
			stringBuilder.append(getString(R.string.str_colon_office));
			stringBuilder.append(office + "\n");
		}
		if (!TextUtils.isEmpty(license))
		{
			stringBuilder.append(getString(R.string.str_colon_license));
			stringBuilder.append(license + "\n");
		}
		if (!TextUtils.isEmpty(mobile))
		{
			stringBuilder.append(getString(R.string.str_colon_mobile));
			stringBuilder.append(mobile + "\n");
		}
		if (!TextUtils.isEmpty(email))
		{
			stringBuilder.append(getString(R.string.str_colon_email));
			stringBuilder.append(email + "\n");
		}

		return stringBuilder.toString();
	}

	/**
	 * 学校/学历信息拼接
	 * 
	 * @param school
	 * @param degree
	 * @return
	 */
	private String buildInfo(String school, String degree)
	{
		// Same pattern as the four-field version: school "S" and an empty degree give school label
		// + "S\n".
		StringBuilder stringBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(school))
		{
			stringBuilder.append(getString(R.string.str_colon_school));
			stringBuilder.append(school + "\n");
		}
		if (!TextUtils.isEmpty(degree))
		{
			stringBuilder.append(getString(R.string.str_colon_degree));
			stringBuilder.append(degree + "\n");
		}

		return stringBuilder.toString();
	}

	@Override
	protected void onLeftButtonClick()
	{
		// The follow result and uid are packed even when they are not sent, since only the
		// recommended-lawyer case uses them.
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_view_recommended_lawyer_has_relation", hasRelationRecommendLawyer);
		bundle.putInt("extra_relation_uid", uid);
		if (isShowViewRecommendLawyer)
		{
			Intent intent = new Intent("com.meldero.law.action.ACTIVITY_BASEINFO_SEARCH_AND_ADD");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// The activity always closes, whether or not the search-and-add screen was opened.
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back leaves by the same path as the title bar's left button, so the follow result is
		// forwarded either way.
		onLeftButtonClick();
	}
}
