/*
 * Shows one person's profile as a list of fields under an avatar header; the person may be a
 * lawyer, an ordinary user or the signed-in account itself. From the same screen the signed-in
 * user can edit their own fields, add or remove a relationship, set a note, or open a
 * conversation. init shows progress and starts loadData on a background thread, which fetches the
 * profile as a JSONObject and picks parallel key and title arrays; onLoadedData then binds them on
 * the UI thread. An edit goes from a row click through modifiList to a sub-screen or dialog, then
 * to onActivityResult, doModify in the background, and onModifyResult, which saves the change and
 * reloads. The fields modifiedKey, modifiedValue and modifiedValueNext carry an edit from its
 * start to onModifyResult, and hasRelation decides whether the relation button adds or removes.
 */
package com.meldero.law.relationship;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomDialog;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.fileselector.ImageFileSelector;
import com.meldero.law.fileselector.PictureSelector;
import com.meldero.law.fileselector.TakePhotoSelector;
import com.meldero.law.finder.SettingView;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.http.UploadResult;
import com.meldero.law.http.UserInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_info)
public class ActivityUserInfoDetails extends ActivityBase
{
	private static final String TAG = ActivityUserInfoDetails.class.getSimpleName();
	
	public static final String EXTRA_IS_VIEW_PERSONAL_INFO = "extra_is_view_personnal_info";
	/**
	 * Used both to pass the current note to the remark screen and to read the edited note back in
	 * onActivityResult.
	 */
	public static final String EXTRA_REMARK = "extra_remark";
	/**
	 * When true, the screen shows the signed-in user's own details: rows can be edited, a header
	 * click opens the avatar picker, and the relation button is not refreshed.
	 */
	@Extra("extra_is_view_personnal_info")
	boolean isViewPersonaInfo;
	/**
	 * Set by freshOperateButtonState from the relationship helper; relationOperate and
	 * onOperateResult read it to choose between removing and adding.
	 */
	boolean hasRelation = false;
	/**
	 * Key and value of the edit in progress; set before doModify runs and written to shared
	 * preferences by onModifyResult.
	 */
	String modifiedKey = "";
	String modifiedValue = "";
	/**
	 * Only set for subject-text edits, where it holds the string form of the chosen id list;
	 * onModifyResult stores it under the subject key.
	 */
	String modifiedValueNext;
	JSONObject json;
	/**
	 * Taken from the loaded profile and passed on to the conversation and complaint screens.
	 */
	String name;
	@ViewById(R.id.setting_remark)
	SettingView settingRemark;
	/**
	 * Inflated once and added to the list as its only header; it holds the avatar image and the
	 * clickable layout.
	 */
	private View headView;
	/**
	 * The picker started most recently; request codes 101, 102 and 103 in onActivityResult all
	 * work through it.
	 */
	private ImageFileSelector imageFileSelector;
	private UserInfoAdapter userAdapter;
	/**
	 * Injected from the intent, then replaced by the uid in the loaded JSON. The value -10001,
	 * together with a leanCloud id, makes loadData look the profile up by leanCloud id instead.
	 */
	@Extra("extra_relation_uid")
	int uid;
	@Extra("extra_leancloud_id")
	String leanCloudId;
	/**
	 * The viewed person's role; 2 makes loadData use the lawyer lookups and the lawyer arrays.
	 */
	@Extra("extra_relation_role")
	int role;
	@ViewById(R.id.btn_relation_operate)
	Button btnOperate;

	@ViewById(R.id.btn_send_message)
	Button btnSendMessage;

	@ViewById(R.id.user_info_list)
	ListView listView;
	/**
	 * Adapter index of the last clicked row, which is the list position minus one for the header.
	 */
	private int positionId = -1;

	/**
	 * Placeholder with one empty entry until loadData replaces it; its indexes must line up with
	 * sortedTitles, because a row click reads both at the same index.
	 */
	private String[] sortedKeys =
	{ "" };
	private String[] sortedTitles =
	{ "" };

	/**
	 * The cropped avatar file. It is set when the crop result arrives, may be filled from the
	 * returned bitmap, and is then uploaded by doModify.
	 */
	private File tempFile = null;

	private static final int REQUESTCODE_MODIFY_REMARK = 1001;

	/**
	 * Set as a side effect of shouldShowBackArrow; true in the profile-completion flow. It is
	 * handed to the adapter and stops the certification screen from opening.
	 */
	private boolean showViewPrefect = false;

	/**
	 * Read at construction from the app delegate and reused by loadData and onLoadedData.
	 */
	private IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();

	public static final String EXTRA_HAS_CACHED_RELATIONSHIP = "extra_is_view_stranger_info";

	/**
	 * Needs the extra_base_info_type extra to be present. It returns false only for the completion
	 * type, and it also updates showViewPrefect, which is why init calls it.
	 */
	@Override
	protected boolean shouldShowBackArrow()
	{
		boolean doReturn = false;
		String type = this.getIntent().getExtras().getString("extra_base_info_type");
		if (type.equals("extra_base_info_type_prefect"))
		{
			this.showViewPrefect = true;
		}
		else
		{
			this.showViewPrefect = false;
			doReturn = true;
		}
		return doReturn;
	}

	/**
	 * Shows the right title button only in the profile-completion flow; onLoadedData can still
	 * show it for lawyers viewing others.
	 */
	@Override
	protected boolean showRightButton()
	{
		String type = this.getIntent().getExtras().getString("extra_base_info_type");
		return type.equals("extra_base_info_type_prefect");
	}

	/**
	 * Listens for the same relationship refresh action that onOperateResult sends, so this
	 * screen's own button flips after an add or remove. The receiver is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		registerReceiver(relationChangedReceiver, new IntentFilter("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(relationChangedReceiver);
	}

	/**
	 * Runs once the views are injected and again from onNewIntent. The progress shown here is
	 * hidden when onLoadedData runs.
	 */
	@SuppressLint("InflateParams")
	@AfterViews
	void init()
	{
		showProgress();

		String type = this.getIntent().getExtras().getString("extra_base_info_type");
		if (type.equals("extra_base_info_type_prefect"))
		{
			this.setActivityTitle(R.string.str_base_info_prefect);
			// Called here for its side effect of setting showViewPrefect before the adapter is
			// built in onLoadedData.
			shouldShowBackArrow();

			showRightButton();
			setRightButtonText(R.string.btn_finish);
			setRightButtonBackground(R.drawable.selector_btn_title_right);
		}
		else
		{

			// 设置标题
			setShowMode(isViewPersonaInfo);
		}
		// Reusing the header across onNewIntent keeps a single header view, which onLoadedData
		// adds only once.
		if (headView == null)
		{
			headView = getLayoutInflater().inflate(R.layout.item_user_info_details_top, null);
		}
		RelativeLayout rlayout = (RelativeLayout) headView.findViewById(R.id.relative);
		// The shared listener only acts in personal mode, where it opens the avatar source dialog.
		rlayout.setOnClickListener(listener);

		loadData();

	}
	
	private void setShowMode(boolean isViewPersonaInfo)
	{
		setActivityTitle(isViewPersonaInfo? R.string.setting_my_myself_detail : R.string.str_user_info);
	}

	/**
	 * Replaces the stored intent so the getIntent calls in init and the title methods read the new
	 * extras, then runs the whole load again.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		init();
	}

	/**
	 * Runs on a background thread. For each role the source follows the same order: lookup by
	 * leanCloud id when uid is -10001 and an id is present; otherwise the local account info as
	 * JSON when uid is the signed-in user's own, with no network call; otherwise lookup by uid.
	 */
	@Background
	void loadData()
	{
		IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();
		BaseInfo info = accountManager.getUserInfo();

		try
		{
			if (role == 2)
			{// 查看律师信息，更具leanCloudId获取
				if (uid == -10001 && leanCloudId != null)
				{
					json = manager.viewLawyerInfomationByJson(leanCloudId, accountManager.getSessionId());
				}
				else
				{
					if (info.getUid() == uid)
					{// 连接过来的是自己
						json = info.toJson();
					}
					else
					{
						json = manager.viewLawyerInfomationByJson(uid, accountManager.getSessionId());
					}

				}

				// This local role is the signed-in account's role and shadows the field, which is
				// the role of the person being viewed. It only chooses which lawyer key and title
				// arrays are used.
				int role = AppDelegate.getInstance().getAccountManager().getRole();
				if (role == 2)
				{
					// Cast relies on the account with role 2 holding a LawyerInfo; usertype 2
					// picks the _zhiyuanzhe key and title arrays.
					LawyerInfo lawyerInfo = (LawyerInfo) info;
					if (lawyerInfo.getUsertype() == 2)
					{
						sortedKeys = getResources().getStringArray(R.array.user_info_detail_lawyer_keys_zhiyuanzhe);
						sortedTitles = getResources().getStringArray(R.array.user_info_detail_lawyer_zhiyuanzhe);
					}
					else
					{
						sortedKeys = getResources().getStringArray(R.array.user_info_detail_lawyer_keys);
						sortedTitles = getResources().getStringArray(R.array.user_info_detail_lawyer);
					}
				}
				else
				{
					sortedKeys = getResources().getStringArray(R.array.user_info_detail_lawyer_keys);
					sortedTitles = getResources().getStringArray(R.array.user_info_detail_lawyer);
				}
			}
			else
			{
				if (uid == -10001 && leanCloudId != null)
				{
					json = manager.viewUserInfomationByJson(leanCloudId, accountManager.getSessionId());
				}
				else
				{
					if (info.getUid() == uid)
					{// 连接过来的是自己
						json = info.toJson();
					}
					else
					{
						json = manager.viewUserInfomationByJson(uid, accountManager.getSessionId());
					}
				}

				// Non-lawyer profiles use the _self arrays in personal mode and the plain user
				// arrays otherwise.
				sortedKeys = getResources().getStringArray(isViewPersonaInfo ? R.array.user_info_detail_user_keys_self : R.array.user_info_detail_user_keys);
				sortedTitles = getResources().getStringArray(isViewPersonaInfo ? R.array.user_info_detail_user_self : R.array.user_info_detail_user);
			}
			// The arrays are passed explicitly so the UI-thread method binds exactly the set
			// chosen here.
			onLoadedData(json, sortedKeys, sortedTitles);
		}
		catch (Exception e)
		{
			// Any failure, including a failed fetch, goes to the shared handler, and its callback
			// closes the screen.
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

	/**
	 * A null profile only hides the progress, so the list keeps whatever it showed before.
	 */
	@UiThread
	void onLoadedData(JSONObject json, String[] sortedKeys, String[] sortedTitles)
	{
		hideProgress();
		if (json != null)
		{
			// A signed-in lawyer viewing someone else gets the right button relabelled as a
			// complaint entry.
			if (AppDelegate.getInstance().getAccountManager().getRole() == 2)
			{
				if (!isViewPersonaInfo)
				{
					this.setRightButtonText(R.string.str_complaint);
					this.setRightButtonVisibility(true);
				}
			}

			// Compares with the uid extra before it is overwritten from the JSON below, so only
			// other people's profiles are cached as stranger info.
			if (accountManager.getUserInfo().getUid() != uid)
			{// 显示的是陌生人的信息
				cacheRelationship(json);
			}

			try
			{
				// From here on, the remark, relation and message actions use the ids from the
				// response. This matters when the screen was opened by leanCloud id with uid
				// -10001.
				uid = json.getInt("uid");
				leanCloudId = json.getString("leanId");
				name = json.getString("name");
				settingRemark.setSubTitle(AppDelegate.getInstance().getRelationshipHelper().getRelationshipNote(uid));

				// set avatar
				final String avatarValue = json.getString(getString(R.string.str_key_avatar));

				ImageView imgAvatar = (ImageView) headView.findViewById(R.id.iv_info_avatar);

				// An empty avatar URL shows the default picture instead of asking the image
				// loader.
				if (!TextUtils.isEmpty(avatarValue))
				{
					ImageLoader.getInstance().displayImage(avatarValue, imgAvatar, CGUtilImageLoaderOptions.getOptionAvatar());
				}
				else
				{
					imgAvatar.setImageResource(R.drawable.picture_default);
				}

				// The viewer receives the URL even when it is empty, with the head-photo flag set.
				imgAvatar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent itt = new Intent("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE");
						itt.putExtra("extra_show_head_photo", true);
						itt.putExtra("image_url", avatarValue);
						startActivity(itt);
					}
				});

			}
			catch (JSONException e)
			{
				// A missing key stops the header binding part-way, but the list below is still
				// bound.
				e.printStackTrace();
			}

			userAdapter = new UserInfoAdapter(this, sortedKeys, sortedTitles, json, showViewPrefect);

			// On first load the header is added before setAdapter, which older ListView versions
			// require; on reloads it is already present and is not added again.
			if (listView.getHeaderViewsCount() < 1)
			{
				listView.addHeaderView(headView);
			}
			listView.setAdapter(userAdapter);

			// The add/remove button only reflects a relationship when viewing someone else.
			if (!isViewPersonaInfo)
			{
				freshOperateButtonState();
			}
		}
	}

	/**
	 * One-button error dialog whose confirm both finishes the screen and dismisses itself.
	 */
	@UiThread
	void showCustomDialog(String errString)
	{
		hideProgress();
		showCustomDialoOneButtonAction(errString, getString(R.string.btn_sure), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
				dialog.dismiss();
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isViewPersonaInfo)
			{// 查看个人信息
				chosePhotoType();
			}
		}
	};

	/**
	 * Only personal mode reacts. Position 0 is the header, so position 3 becomes adapter index 2,
	 * and both the adapter key and sortedTitles[2] are read at that index.
	 */
	@ItemClick(R.id.user_info_list)
	void onListViewClick(int position)
	{
		if (isViewPersonaInfo)
		{
			if (position < 1)
			{
				return;
			}

			HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) listView.getAdapter();
			UserInfoAdapter adapter = (UserInfoAdapter) listAdapter.getWrappedAdapter();
			adapter.notifyDataSetChanged();
			positionId = position - 1;
			String key = adapter.getKey(positionId);
			String value = adapter.getValueFromJson(positionId);
			String title = sortedTitles[positionId];

			boolean isChange = canModify(key);
			if (isChange)
			{
				Bundle bundle = new Bundle();
				bundle.putString("extra_base_info_modify_type", key);
				bundle.putString("extra_base_info_modify_value", value);
				bundle.putString("extra_base_info_modify_title", title);

				modifiList(key, bundle);
			}
		}
	}

	/**
	 * Checks run in order, so the city key goes to the city picker even if it also appears in the
	 * modify-list keys. Keys matching no branch open the generic modify screen in "modify" mode,
	 * while listed keys use the list screen with an empty mode string.
	 */
	private void modifiList(String key, Bundle bundle)
	{
		String[] arrayKeys = getResources().getStringArray(R.array.base_info_detaile_modify_list_keys);
		// 将字符串数组变成字符串列表，方便后面使用contains的方法
		List<String> list = Arrays.asList(arrayKeys);

		if (key.equals(getString(R.string.str_key_cityName)))
		{
			bundle.putString("extra_fragment_class", getString(R.string.str_fragment_city_list_class));
			bundle.putString("extra_title", getString(R.string.lawyer_attestation_your_address));
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.VIEW_FRAGMENT", bundle);
		}
		else if (list.contains(key))
		{
			bundle.putString("extra_base_info_modify_type_modify_or_attestation", "");
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY_OF_LAWYER_LIST", bundle);
		}
		else if (key.equals(getString(R.string.str_key_bornDate)))
		{
			String value = bundle.getString("extra_base_info_modify_value");
			chooseUserInfoBirthday(key, value);
		}
		else if (key.equals(getString(R.string.str_key_userType)))
		{
			toStartActivityLawyerCertify();
		}
		else if (key.equals(getString(R.string.str_key_subjectText)))
		{
			// Uses a new bundle, so the row's current value is not passed to the subject screen
			// and the title comes from a resource.
			Bundle bundle1 = new Bundle();
			bundle1.putString("extra_base_info_modify_type", getString(R.string.str_key_subjectText));
			bundle1.putString("extra_base_info_modify_title", getString(R.string.find_lawyer_major));
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LAWYER_SUBJECT_LIST_MAIN", bundle1);
		}
		else if (key.equals(getString(R.string.str_key_payAccount)))
		{
			bundle.putString("extra_base_info_modify_type", getString(R.string.str_key_payAccount));
			// Started without a result request, so changes made there do not come back through
			// onActivityResult.
			AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_PAY_ACCOUNT", bundle);
		}
		else if (key.equals(getString(R.string.str_key_intro)))
		{
			bundle.putInt("extra_base_info_modify_or_consult", 1);
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_CONSULT", bundle);
		}
		else if (key.equals(getString(R.string.str_key_avatar)))
		{
			chosePhotoType();
		}
		else if (key.equals(getString(R.string.str_key_enterprise_information)))
		{// 企业资料
			getAppDelegate().goToActivity(this, "com.meldero.law.action.ACTIVITY_ENTERPRISE_USERINFO_DETAIL");
		}
		else
		{
			bundle.putString("extra_base_info_modify_type_modify_or_attestation", "extra_base_info_modify_type_modify");
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY", bundle);
		}
	}

	/**
	 * Does nothing in the completion flow. For other lawyers, usertype 4 only shows a toast; check
	 * states 1 and 3 show a dialog; any other state opens certification with type 1.
	 */
	private void toStartActivityLawyerCertify()
	{
		if (!showViewPrefect)
		{
			if (((LawyerInfo) AppDelegate.getInstance().getAccountManager().getUserInfo()).getUsertype() == 4)
			{
				showToast(R.string.setting_my_myself_detail_lawyer_leave_is_top);
			}
			else
			{
				int checkState = ((LawyerInfo) AppDelegate.getInstance().getAccountManager().getUserInfo()).getCheckState();
				switch (checkState)
				{
					case 1:
						showCustomDialoOneButtonClose(R.string.str_lawyer_is_attestation_ing);
						break;
					case 3:
						showCustomDialoOneButtonClose(R.string.setting_my_myself_detail_lawyer_leave_is_checking);
						break;
					default:
						Bundle bundle = new Bundle();
						bundle.putInt("extra_lawyer_attestation_type", 1);
						AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_CERTIFY", bundle);
						break;
				}
			}
		}
	}

	/**
	 * The positive button starts the camera path and the negative button starts the gallery path;
	 * both results come back through onActivityResult.
	 */
	public void chosePhotoType()
	{
		CGCustomDialog.Builder customBuilder = new CGCustomDialog.Builder(this);
		customBuilder.setMessage(R.string.str_photo_choise_type_avator).setCancelable(true).setPositiveButton(R.string.str_photo_graph, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				choisePhotoFromCamera();
			}
		}).setNegativeButton(R.string.str_photo_picture, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				choisePhotoFromPicture();
			}
		}).create().show();
	}

	/**
	 * Request code 102 matches the camera case in onActivityResult. The crop target is the heads
	 * directory followed by, for uid 57, 57_head.jpg; without an SD card the crop path is set to
	 * null.
	 */
	private void choisePhotoFromCamera()
	{
		imageFileSelector = new TakePhotoSelector(this, 102, false, false, true);

		try
		{
			imageFileSelector.setCropImagePath(CGFileUtil.getDirectory(CGFileUtil.HEADS) + getAppDelegate().getAccountManager().getUserInfo().getUid() + "_head.jpg");
		}
		catch (SDCardNotFoundException e)
		{
			imageFileSelector.setCropImagePath(null);
		}

		imageFileSelector.startAction();
	}

	private void choisePhotoFromPicture()
	{
		// Request code 101 matches the gallery case; the crop path is chosen the same way as for
		// the camera.
		imageFileSelector = new PictureSelector(this, 101, false, false, true);
		try
		{
			imageFileSelector.setCropImagePath(CGFileUtil.getDirectory(CGFileUtil.HEADS) + getAppDelegate().getAccountManager().getUserInfo().getUid() + "_head.jpg");
		}
		catch (SDCardNotFoundException e)
		{
			imageFileSelector.setCropImagePath(null);
		}

		imageFileSelector.startAction();
	}

	/**
	 * Opens a date picker set from the stored value, and on OK saves the chosen date as yyyy-MM-dd
	 * through doModify.
	 */
	private void chooseUserInfoBirthday(final String key, String value)
	{

		View view = View.inflate(this, R.layout.date_time_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);

		try
		{// 更具用户编辑好的时间显示日期
			// 判断是否为null
			if (!TextUtils.isEmpty(value) && !value.equals("0000-00-00"))
			{
				// 日期格式化
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(value);

				// Date.getYear counts from 1900 and getMonth is zero-based like DatePicker, so
				// "1990-05-07" gives 90, 4 and 7, and the picker is set to 1990, 4, 7.
				int year = date.getYear();
				int month = date.getMonth();
				int day = date.getDate();
				// A value that fails to parse skips init, so the picker keeps its default date.
				datePicker.init(year + 1900, month, day, null);

			}
			else
			{
				// 显示当前日期
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				datePicker.init(year, month, day, null);
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);

		dialog.setView(view);
		dialog.setTitle(getString(R.string.setting_my_myself_detail_modify_chose_your_bornDate));

		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				int mYear, mMonth, mDay;

				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth();
				mDay = datePicker.getDayOfMonth();

				// The "00" pattern pads to at least two digits: year 1990, month index 4 and day 7
				// become "1990-05-07".
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				String dateTime = decimal.format(mYear) + "-" + decimal.format(mMonth + 1) + "-" + decimal.format(mDay);
				modifiedKey = key;
				modifiedValue = dateTime;
				showProgress();
				doModify(key, dateTime);
			}
		});
		dialog.create().show();
	}

	/**
	 * Keys absent from the unchangeable list are editable. The list's first entry is editable only
	 * when the signed-in role is not 2, and any other listed key never is.
	 */
	private boolean canModify(String key)
	{
		boolean isChangeable = false;
		IAccountManager manager = AppDelegate.getInstance().getAccountManager();
		int role = manager.getRole();

		String unChangeableFields[] = getResources().getStringArray(R.array.base_info_detaile_modify_unchange_keys);
		List<String> fields = Arrays.asList(unChangeableFields);
		if (!fields.contains(key))
		{
			isChangeable = true;
		}
		if (!isChangeable && key.equals(unChangeableFields[0]))
		{
			if (role == 2)
			{// 律师不可修改
				isChangeable = false;
			}
			else
			{
				isChangeable = true;
			}
		}

		return isChangeable;
	}

	/**
	 * Only RESULT_OK results are handled; cancelled pickers and edits are ignored.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 101:
					LogUtils.d("activity", "AppDelegate.REQUEST_PICK_PHOTO:101");
					// 101 and 102 are the request codes given to PictureSelector and
					// TakePhotoSelector, so their results go back to the selector that was last
					// created, if one was.
					if (imageFileSelector != null)
						imageFileSelector.dispathOnActivityResult(requestCode, resultCode, data);
					break;

				case 102:
					LogUtils.d("activity", "AppDelegate.REQUEST_TAKE_PHOTO:102");
					if (imageFileSelector != null)
						imageFileSelector.dispathOnActivityResult(requestCode, resultCode, data);
					break;

				// Crop result. A missing extras bundle or a missing crop file shows an error; an
				// empty file is filled from the returned "data" bitmap before the avatar upload
				// starts.
				case 103:
					if (data != null)
					{
						Bundle bundle = data.getExtras();
						if (bundle == null)
						{
							showErrorDialog(getString(R.string.err_failed_avatar_crop));
							break;
						}
						tempFile = new File(imageFileSelector.getCropImagePath());
						if (!tempFile.exists())
						{
							showErrorDialog(getString(R.string.err_failed_avatar_crop));
							break;
						}
						if (tempFile.length() == 0)
						{
							Bitmap bitmap = bundle.getParcelable("data");
							saveBitmapFile(bitmap);
						}
						modifiedKey = getString(R.string.str_key_avatar);
						modifiedValue = tempFile.getAbsolutePath();
						showProgress();
						doModify(modifiedKey, modifiedValue);
					}
					else
					{
						showErrorDialog(getString(R.string.str_avatar_file_empty));
					}
					break;

				case REQUESTCODE_MODIFY_REMARK:
					// The note is keyed by the uid loaded from the profile, and a missing extra
					// becomes an empty note.
					String note = data.getExtras().getString(EXTRA_REMARK, "");

					IRelationshipHelper helper = AppDelegate.getInstance().getRelationshipHelper();
					helper.updateRelationshipNote(uid, note);
					settingRemark.setSubTitle(note);
					break;

				// Every other request code is treated as an edit screen returning a key. Degree
				// uses its display value. If the key is found in the values array, the id at the
				// same index becomes the server key: a key equal to values[2] is sent as ids[2].
				// modifiedKey keeps the original key for local storage.
				default:
					String key = data.getStringExtra("extra_base_info_modify_type");
					String value;
					if (key.equals(getString(R.string.str_key_degree)))
					{
						value = replaceAllInputSpace(data.getStringExtra("extra_base_info_modify_display_value"));
					}
					else
					{
						value = replaceAllInputSpace(data.getStringExtra("extra_base_info_modify_value"));
					}

					modifiedKey = key;
					String[] lawyerInfoIdsArray = getResources().getStringArray(R.array.array_modify_lawyer_info_ids);
					List<String> lawyerInfoValuesList = Arrays.asList(getResources().getStringArray(R.array.array_modify_lawyer_info_values));
					if (lawyerInfoValuesList != null && lawyerInfoValuesList.contains(key))
					{
						int index = lawyerInfoValuesList.indexOf(key);
						key = lawyerInfoIdsArray[index];
						modifiedValue = data.getStringExtra("extra_base_info_modify_display_value");
						if (modifiedKey.equals(getString(R.string.str_key_subjectText)))
						{
							// For subject text, the chosen ids are kept as a list string such as
							// "[3, 7]" for onModifyResult to save under the subject key.
							List<String> list = data.getStringArrayListExtra("EXTRA_BASE_INFO_MODIFY_DISPLAY_VALUE_ID");
							modifiedValueNext = list.toString();
						}
					}
					else
					{
						modifiedValue = value;
					}
					showProgress();
					// The server gets the mapped key with the space-processed value, while
					// modifiedValue may hold the display value.
					doModify(key, value);
					break;
			}
		}
	}

	/**
	 * Runs on a background thread. For the avatar, tempFile is uploaded first: a null result or a
	 * non-zero result code stops with an error, and the server file path replaces the local path
	 * as the value sent and saved. Success continues to onModifyResult.
	 */
	@Background
	void doModify(String key, String value)
	{
		IAccountManager manager = AppDelegate.getInstance().getAccountManager();

		try
		{
			CGUtil.checkNetworkAvailable(this);
			if (key.equals(getString(R.string.str_key_avatar)))
			{
				UploadResult uploadResult = manager.uploadPic(tempFile);
				if (uploadResult == null)
				{
					showErrorDialog(R.string.msg_network_error_check_network);
					return;
				}
				int uploadPhotoResult = uploadResult.getResult();
				if (uploadPhotoResult != 0)
				{
					showErrorDialog(getString(R.string.err_failed_avatar_upload));
					return;
				}
				value = uploadResult.getFilePath();
				modifiedValue = value;
			}
			manager.modifyProfile(key, value);
			onModifyResult();
		}
		catch (Exception e)
		{
			hideProgress();
			// Only CommonException code 40001 gets its own dialog; every other failure goes to the
			// shared handler.
			if (e instanceof CommonException)
			{
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				switch (code)
				{
					case 40001:
						showCustomDialoOneButtonClose(getString(R.string.err_db_failed_base_info_modify));
						return;
				}
			}

			onHandleException(e);

		}
	}

	/**
	 * Saves the change locally, with subject text also saving the id list, and broadcasts that the
	 * user info changed. Lawyers also get an index refresh carrying the key and value. It then
	 * reloads the profile so the list shows the new data.
	 */
	@UiThread
	void onModifyResult()
	{
		hideProgress();

		AppDelegate.getInstance().getSharedPreference().genSet(modifiedKey, modifiedValue);
		if (modifiedKey.equals(getString(R.string.str_key_subjectText)))
		{
			AppDelegate.getInstance().getSharedPreference().genSet(getString(R.string.str_key_subject), modifiedValueNext);// 同时更改擅长领域和具体擅长领域
		}

		sendBroadcast(new Intent("com.meldero.law.action_user_info_updated"));
		sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_MY_INFO_NEW_REFRESH"));

		if (isLawyerRole())
		{
			Intent intent = new Intent("com.meldero.law.action_FRAGMENT_INDEX_LAWYER_REFRESH");
			intent.putExtra("extra_base_info_modify_type", modifiedKey);
			intent.putExtra("extra_base_info_modify_value", modifiedValue);
			sendBroadcast(intent);
		}

		loadData();
	}

	/**
	 * Removing asks for confirmation first, adding runs at once; progress is shown before the
	 * background call in both cases.
	 */
	@Click(R.id.btn_relation_operate)
	void relationOperate()
	{
		if (hasRelation)
		{
			showCustomDialogTwoButton(getString(R.string.msg_remove_customer_relation_confirm), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					showProgress();
					doRelationOperate(true);
				}
			});
		}
		else
		{
			showProgress();
			doRelationOperate(false);
		}

	}

	/**
	 * The parameter shadows the field, so the call acts on the state captured when the button was
	 * clicked.
	 */
	@Background
	void doRelationOperate(boolean hasRelation)
	{
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();
		try
		{
			CGUtil.checkNetworkAvailable(this);
			if (hasRelation)
			{

				relationshipManager.removeRelationShip(uid, accountManager.getSessionId());
			}
			else
			{

				relationshipManager.addRelationship(uid, accountManager.getSessionId());
			}
			onOperateResult();
		}
		catch (Exception e)
		{
			onHandleException(e);
		}
	}

	/**
	 * Reads the field, which is still unchanged since the click, to update the local relationship
	 * store. The broadcast reaches this screen's own receiver, which re-reads the state and
	 * relabels the button.
	 */
	@UiThread
	void onOperateResult()
	{
		hideProgress();
		if (hasRelation)
		{
			AppDelegate.getInstance().getRelationshipHelper().deleteRelationship(uid);
			showToast(R.string.str_remove_customer_success);
		}
		else
		{
			AppDelegate.getInstance().getRelationshipHelper().addRelationship(uid);
			showToast(R.string.str_add_customer_success);
		}
		sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
		setResult(RESULT_OK);
	}

	/**
	 * Same handling as the method above for result 200; any other result goes to the base class
	 * onResult.
	 */
	@UiThread
	void onOperateResult(int result)
	{
		hideProgress();
		switch (result)
		{
			case 200:
				if (hasRelation)
				{
					AppDelegate.getInstance().getRelationshipHelper().deleteRelationship(uid);
					showToast(R.string.str_remove_customer_success);
				}
				else
				{
					AppDelegate.getInstance().getRelationshipHelper().addRelationship(uid);
					showToast(R.string.str_add_customer_success);
				}
				sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
				setResult(RESULT_OK);
				break;
			default:
				super.onResult(result);
				break;
		}

	}

	/**
	 * Copies the id, uid, name, city, avatar and follow flag into the helper's stranger cache. A
	 * missing key skips both the caching and the broadcast.
	 */
	private void cacheRelationship(JSONObject jObj)
	{

		try
		{
			IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
			relationship.setObjectId(jObj.getString("leanId"));
			relationship.setObjectUid(jObj.getInt("uid"));
			relationship.setObjectName(jObj.getString("name"));
			relationship.setObjectCityName(jObj.getString("cityName"));
			relationship.setObjectPhotoUrl(jObj.getString("avatar"));
			relationship.setHasRelation(jObj.getBoolean("isFollowed"));
			AppDelegate.getInstance().getRelationshipHelper().cacheStrangerInfo(relationship);

			sendBroadcast(new Intent("com.meldero.law.action_user_info_updated"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The state is looked up by leanCloud id, so it follows the id loaded from the profile.
	 */
	@UiThread
	void freshOperateButtonState()
	{
		hasRelation = getAppDelegate().getRelationshipHelper().hasRelation(leanCloudId);
		if (btnOperate != null)
		{
			btnOperate.setText(hasRelation ? R.string.str_remove_customer : R.string.str_add_customer);
		}
		if (settingRemark != null)
		{

		}
	}

	private BroadcastReceiver relationChangedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			freshOperateButtonState();
		}
	};

	/**
	 * Opens the remark screen with the current note; its result returns under request code 1001.
	 */
	@Click(R.id.setting_remark)
	void setRemark()
	{
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_REMARK, AppDelegate.getInstance().getRelationshipHelper().getRelationshipNote(uid));
		AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_REMARK", bundle, REQUESTCODE_MODIFY_REMARK);
	}

	/**
	 * A signed-in lawyer whose check state is 1 cannot start a conversation. Everyone else opens
	 * it with the leanCloud id, name and uid from the loaded profile.
	 */
	@Click(R.id.btn_send_message)
	void sendMsg()
	{
		LogUtils.d(TAG, "btn_send_message clicked!");
		
		IAccountManager manager = AppDelegate.getInstance().getAccountManager();
		if (manager.getUserInfo().getRole() == 2)
		{// 律师
			LawyerInfo info = (LawyerInfo) manager.getUserInfo();
			if (info.getCheckState() == 1)
			{
				showCustomDialoOneButtonClose(getString(R.string.str_lawyer_is_attestation_ing));
				return;
			}
		}
		
		String talkerClientId = leanCloudId;
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", talkerClientId);
		intent.putExtra("talker_name", name);
		intent.putExtra("talker_uid", uid);
		startActivity(intent);
	}

	/**
	 * A signed-in lawyer with missing profile items first gets a dialog naming the first one. If
	 * nothing is missing, viewing someone else opens the complaint screen, and own details go to
	 * the main screen and close this one. Other roles only check the name.
	 */
	@Override
	protected void rightBtnOnclick()
	{
		IAccountManager manager = AppDelegate.getInstance().getAccountManager();
		if (manager.getUserInfo().getRole() == 2)
		{// 执业者

			String message = infoIsNeedNote((LawyerInfo) manager.getUserInfo());
			if (!TextUtils.isEmpty(message))
			{
				showCustomDialoOneButtonClose(getString(R.string.setting_my_myself_detail_prefect, message));
			}
			else if (!isViewPersonaInfo)
			{// 查看别人信息
				Bundle bundle = new Bundle();
				bundle.putString("extra_name", name);
				bundle.putInt("extra_uid", uid);
				AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_COMPLAINT", bundle);
			}
			else
			{
				AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_MAIN");
				finish();
			}
		}
		else
		{
			String message = infoIsNeedNote((UserInfo) manager.getUserInfo());
			if (!TextUtils.isEmpty(message))
			{
				showCustomDialoOneButtonClose(getString(R.string.setting_my_myself_detail_prefect, message));
			}
			else
			{
				AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_MAIN");
				finish();
			}
		}
	}

	/**
	 * Returns the label of the first missing item, in this order: avatar, pay account, service
	 * price, subject, work years; an empty string means complete. For example, with an avatar but
	 * an empty pay account it returns the pay-account label. A price of "", "null" or "0" counts
	 * as missing.
	 */
	private String infoIsNeedNote(LawyerInfo lawyerInfo)
	{
		String string = "";
		if (TextUtils.isEmpty(lawyerInfo.getAvatar().toString()))
		{
			string = getString(R.string.setting_my_myself_detail_prefect_avatar);
		}

		else if (TextUtils.isEmpty(lawyerInfo.getAlaccount().toString()))
		{
			string = getString(R.string.setting_my_myself_detail_prefect_pay_account);
		}
		else
		{
			String servicePriceStr = lawyerInfo.getServicePrice();
			if (TextUtils.isEmpty(servicePriceStr) || servicePriceStr.equals("null") || servicePriceStr.equals("0"))
			{
				string = getString(R.string.str_service_price);
			}

			else if (TextUtils.isEmpty(lawyerInfo.getSubjectText().toString()))
			{
				string = getString(R.string.str_subject);
			}
			else
			{
				String workYearsText = lawyerInfo.getWorkYearsText().toString();
				if (TextUtils.isEmpty(workYearsText) || workYearsText.equals(getString(R.string.str_unknown)))
				{
					string = getString(R.string.find_lawyer_years);
				}

			}

		}
		return string;
	}

	/**
	 * For ordinary users only an empty name counts as missing.
	 */
	private String infoIsNeedNote(UserInfo userInfo)
	{
		String string = "";
		if (TextUtils.isEmpty(userInfo.getName().toString()))
		{
			string = getString(R.string.name);
		}
		return string;
	}

	/**
	 * A lawyer viewing someone else just leaves. In every other case the signed-in account's
	 * completeness is checked: missing items ask for confirmation, and a complete profile
	 * refreshes the my-info screen and finishes.
	 */
	@Override
	public void onBackPressed()
	{// 判断是否需要提示
		IAccountManager manager = AppDelegate.getInstance().getAccountManager();
		if (manager.getUserInfo().getRole() == 2)
		{// 执业者
			if (!isViewPersonaInfo)
			{// 查看别人信息
				finish();
			}
			else
			{
				String message = infoIsNeedNote((LawyerInfo) manager.getUserInfo());
				if (!TextUtils.isEmpty(message))
				{
					showDialogBackPress();
				}
				else
				{
					sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_MY_INFO_NEW_REFRESH"));
					finish();
				}
			}
		}
		else
		{
			String message = infoIsNeedNote((UserInfo) manager.getUserInfo());
			if (!TextUtils.isEmpty(message))
			{
				showDialogBackPress();
			}
			else
			{
				sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_MY_INFO_NEW_REFRESH"));
				finish();
			}

		}
	}

	/**
	 * Confirming closes this screen; declining is left to the base dialog.
	 */
	private void showDialogBackPress()
	{
		this.showCustomDialogTwoButton(R.string.setting_my_myself_detail_prefect_not, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{// 是
				exitApp();
				dialog.dismiss();
			}
		});
	}

	private void exitApp()
	{
		finish();
	}

	/**
	 * Writes the bitmap as JPEG at quality 60 into tempFile. The stream is closed in finally, and
	 * I/O errors are only logged, so the upload goes ahead with whatever the file holds.
	 */
	private void saveBitmapFile(Bitmap bitmap)
	{
		BufferedOutputStream bos = null;

		try
		{
			bos = new BufferedOutputStream(new FileOutputStream(tempFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			bos.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only calls the base implementation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
