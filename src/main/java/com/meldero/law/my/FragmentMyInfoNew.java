/*
 * Shows the signed-in account's profile header and sends each menu entry to another screen.
 * loadData reads the user info from the account manager on a worker thread, and initView fills the
 * header on the main thread. Role 2 accounts are treated as LawyerInfo and get a different layout.
 * Badges on the message, question and case entries are turned on by broadcasts or by counts that
 * role 1 accounts fetch on worker threads. The receiver is registered in onCreate and unregistered
 * in onDestroy, both on the host activity.
 */
package com.meldero.law.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.MainActivity;
import com.meldero.law.R;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.settingview.lib.MenuView;
import com.meldero.law.umengfeedback.UmengFeedbackProxy;
import com.meldero.law.umengshare.UmengShareProxy;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EFragment(R.layout.fragment_my_info_new)
public class FragmentMyInfoNew extends FragmentBase {

	@ViewById(R.id.layout_action_bar)
	RelativeLayout viewBar;

	@ViewById(R.id.imageView_avatar)
	ImageView imgAvatar;

	@ViewById(R.id.textview_my_info_name)
	TextView tvName;

	@ViewById(R.id.textview_my_info_uid)
	TextView tvUid;

	@ViewById(R.id.textview_my_info_lawyer_role)
	TextView tvLawyerRole;

	@ViewById(R.id.textview_my_info_lawyer_phone_number)
	TextView tvLawyerPhoneNumber;

	@ViewById(R.id.view_my_services)
	View viewMyServices;

	@ViewById(R.id.layout_my_questions)
	LinearLayout myQuestionsLayout;

	@ViewById(R.id.layout_my_orders)
	LinearLayout myOrdersLayout;
	
	@ViewById(R.id.menuview_setting_set)
	MenuView mvSet;
	
	@ViewById(R.id.menuview_setting_case)
	MenuView mvCase;
	
	@ViewById(R.id.menuview_setting_my_messages)
	MenuView mvMessages;
	
	@ViewById(R.id.menuview_setting_my_questions)
	MenuView mvQuestions;
	
	@ViewById(R.id.menuview_setting_my_orders)
	MenuView mvOrders;
	
	@ViewById(R.id.menuview_setting_about_us)
	MenuView mvAboutUs;
	
	@ViewById(R.id.menuview_setting_share)
	MenuView mvShare;
	
	@ViewById(R.id.menuview_use_norm)
	MenuView mvUseNorm;
	
	@ViewById(R.id.menuview_feedback)
	MenuView mvFeedback;
	
	/**
	 * Dispatches on the action string. Only the four actions added to the filter in onCreate reach
	 * it. A refresh re-runs the whole loadData and initView path, while the push actions only turn
	 * a badge on. The messages badge goes off only through clearBadgeAction.
	 */
	private BroadcastReceiver onRelationShipChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.meldero.law.action_FRAGMENT_MY_INFO_NEW_REFRESH"))
			{
				loadData();
			}
			else if (action.equals("com.meldero.action.PUSH_UPDATE"))
			{
				mvMessages.showBadge(true);
			}
			else if (action.equals("com.meldero.action.PUSH_ANSWER_UPDATE"))
			{
				mvQuestions.showBadge(true);
			}
			else if (action.equals("clearBadgeAction"))
			{
				// 我的消息已读: ActivityMyInfoMyMessages sends this after each load.
				mvMessages.showBadge(false);
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment is marked visible, only role 1 accounts query the new-case count,
        // so for other roles the case badge is left as it was.
        if (isVisibleToUser && AppDelegate.getInstance().getAccountManager().getRole() == 1) updateBadge();
	}

	/**
	 * The unread count is read from the push manager by session id on a worker thread, and
	 * setUnreadCount then touches the badge on the main thread.
	 */
	@Background
	void updateTotalUnreadCount() {
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		int count = AppDelegate.getInstance().getPushManager().getTotalUnreadCount(sessionId);
		setUnreadCount(count);
	}
	
	@UiThread
	void setUnreadCount(int count) {
		// Any positive count shows the questions badge and zero hides it, so this can also clear a
		// badge set by PUSH_ANSWER_UPDATE.
		mvQuestions.showBadge(count > 0);
	}

	@AfterViews
	void init() {
		// The shared action bar shows only its title. The logo, back and right-hand buttons are
		// made INVISIBLE rather than GONE, so they keep their space.
		TextView tvTitle = (TextView) viewBar.findViewById(R.id.tv_title);
		ImageView imgLogo = (ImageView) viewBar.findViewById(R.id.iv_logo);
		ImageButton imgBack = (ImageButton) viewBar.findViewById(R.id.ib_back);
		TextView tvRight = (TextView) viewBar.findViewById(R.id.btn_right);
		imgLogo.setVisibility(View.INVISIBLE);
		imgBack.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
		tvTitle.setPadding(10, 10, 10, 10);
		loadData();
	}
	
	@Click(R.id.menuview_use_norm)
	void showWebViewUseNorm()
	{
        Bundle mBundle = new Bundle();
        mBundle.putString("extra_webview_url", getString(R.string.str_V2_use_norm_url));
        mBundle.putString("extra_title", getString(R.string.str_V2_use_norm));
        mBundle.putBoolean("canGoBack", true);
        AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
	}
	
	@Click(R.id.menuview_feedback)
	void showViewFeecBack()
	{
		UmengFeedbackProxy.getInstance().startFeedback(getActivity());
	}
	
	@Click(R.id.menuview_setting_share)
	void shareOurApp()
	{
		// The proxy is given the host activity before share is called, and the cast requires that
		// host to be an ActivityBase.
		UmengShareProxy.getProxy().init((ActivityBase)getActivity());
		UmengShareProxy.getProxy().share();
	}
	
	@Background
	void loadData() {
		IAccountManager mIAccountManager = AppDelegate.getInstance().getAccountManager();
		BaseInfo mUserInfo = mIAccountManager.getUserInfo();
		initView(mUserInfo);
	}
	
	@Background
	void updateBadge() {
        // Counts new cases for the current session off the main thread; onUpdateBadge hides the
        // case badge when the count is 0.
        int count = AppDelegate.getInstance().getCasesManager().queryCaseNewCount(AppDelegate.getInstance().getAccountManager().getSessionId());
        onUpdateBadge(count);
	}
	
	@UiThread
	void onUpdateBadge(int count) {
		mvCase.showBadge(count > 0);
	}

	@UiThread
	void initView(BaseInfo baseInfo) {
		// A null user info leaves every view unchanged until a later refresh.
		if (baseInfo != null) {
			tvName.setText(baseInfo.getName());
			// Prepending an empty string picks the CharSequence overload of setText, since setText
			// with a bare int would look the number up as a string resource id.
			tvUid.setText("" + baseInfo.getUid());
			if (!TextUtils.isEmpty(baseInfo.getAvatar())) {
				ImageLoader.getInstance().displayImage(baseInfo.getAvatar(), imgAvatar, CGUtilImageLoaderOptions.getOptionAvatar());
			} else {
				imgAvatar.setImageResource(R.drawable.picture_default);
			}
			// The cast assumes that role 2 user info is a LawyerInfo. Only this branch sets the
			// lawyer label and phone number.
			if (baseInfo.getRole() == 2) {
				myOrdersLayout.setVisibility(View.GONE);
				viewMyServices.setVisibility(View.VISIBLE);
				mvCase.setText(R.string.str_title_case_manager);
				LawyerInfo mLawyerInfo = (LawyerInfo) baseInfo;
				int role = 0;
				int checkStated = mLawyerInfo.getCheckState();
				// Check states 1 and lower map to type 0. From state 2 on, the lawyer's own user
				// type is used. Example: state 2 with user type 4 shows the case 4 string, while
				// state 1 with user type 4 still shows the case 0 string.
				if (checkStated <= 1)// 未完成律师认证
				{
					role = 0;
				} else {
					role = mLawyerInfo.getUsertype();
				}
				tvLawyerRole.setText(getLawyerType(role));
				tvLawyerRole.setVisibility(View.VISIBLE);
				tvLawyerPhoneNumber.setText(mLawyerInfo.getMobile());
			} else {
				// The phone number text is not touched for these roles.
				myOrdersLayout.setVisibility(View.VISIBLE);
				viewMyServices.setVisibility(View.GONE);
				tvLawyerRole.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示个人信息界面
	 */
	@Click(R.id.layout_my_info)
	void showBaseInfoDetailOfLawyer() {
		// Runs only when CGUtil.isFastDoubleClick() returns false. A lawyer reaches the detail
		// page only at check state 2, states 1 and 3 show the same toast, and any other state does
		// nothing. Non-lawyer info opens the detail page at once.
		if (!CGUtil.isFastDoubleClick()) {
			BaseInfo baseInfo = AppDelegate.getInstance().getAccountManager().getUserInfo();
			if (baseInfo != null) {
				if (baseInfo instanceof LawyerInfo) {
					LawyerInfo lawyerInfo = (LawyerInfo) baseInfo;
					int checkState = lawyerInfo.getCheckState();
					switch (checkState) {
					case 1:// 认证中
							// 显示提示请先完成文承认证
						showToast(R.string.str_lawyer_is_attestation_ing);
						break;
					case 2:// 认证成功
						toUserInfoDetail(baseInfo);
						break;
					case 3:// 认证失败
						showToast(R.string.str_lawyer_is_attestation_ing);
						break;
					default:
						break;
					}
				} else {
					toUserInfoDetail(baseInfo);
				}

			}
		}
	}

	/**
	 * 前往个人信息界面
	 */
	private void toUserInfoDetail(BaseInfo baseInfo) {
		// Passes the account's own uid and role, along with the personal-info flag and the detail
		// type string.
		Bundle bundle = new Bundle();
		bundle.putInt("extra_relation_uid", baseInfo.getUid());
		bundle.putInt("extra_relation_role", baseInfo.getRole());
		bundle.putBoolean("extra_is_view_personnal_info", true);
		bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
		AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
	}

	@Click(R.id.menuview_setting_case)
	void showCaseView() {
		// The role here comes from the account manager, not from the user info. For role 2, a null
		// user info or check state 1 returns early, so no screen opens and no broadcast is sent.
		// Every other path opens a case screen and then broadcasts.
		if (!CGUtil.isFastDoubleClick()) {
			if (AppDelegate.getInstance().getAccountManager().getRole() == 2) 
			{
				BaseInfo baseInfo = AppDelegate.getInstance().getAccountManager().getUserInfo();
				if (baseInfo == null) {
					return;
				}
				LawyerInfo lawyerInfo = (LawyerInfo) baseInfo;
				int checkState = lawyerInfo.getCheckState();
				if (checkState == 1) {
					showToast(R.string.str_lawyer_is_attestation_ing);
					return;
				}

				AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_CASE_MANAGER_LAWYER");
			} else {
				AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_CASE_USER");
			}
			
			// This action is not among those registered in onCreate, so this fragment's own
			// receiver never sees it.
			Intent intent = new Intent("clearBadgeActionNewMsgCount");
			getActivity().sendBroadcast(intent);
		}
	}

	@Click(R.id.menuview_setting_set)
	void showSettingView() {
		if (!CGUtil.isFastDoubleClick()) {
			AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_SETTING");
		}
	}

	@Click(R.id.menuview_setting_about_us)
	void showAboutUsView() {
		if (!CGUtil.isFastDoubleClick()) {
			AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_ABOUT_US");
		}
	}

	@Click(R.id.menuview_setting_my_questions)
	void showMyPuestions() {
		// Unlike the other entries this has no double-click guard, and the cast requires the host
		// activity to be a MainActivity.
		AppDelegate.getInstance().goToActivity((MainActivity) getActivity(), "com.meldero.law.action.ACTIVITY_QUESTIONS");
	}

	@Click(R.id.menuview_setting_my_orders)
	void showMyOrders() {
		if (!CGUtil.isFastDoubleClick()) {
			// Here the role is read from the user info. For role 2 only check state 1 is blocked,
			// so states 0, 2 and 3 all open the lawyer order list.
			BaseInfo baseInfo = AppDelegate.getInstance().getAccountManager().getUserInfo();
			if (baseInfo == null) {
				return;
			}
			if (baseInfo.getRole() == 2) {// 当前身份是律师
				LawyerInfo lawyerInfo = (LawyerInfo) baseInfo;
				int checkState = lawyerInfo.getCheckState();
				if (checkState == 1) {
					showToast(R.string.str_lawyer_is_attestation_ing);
				} else {
					AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_LIST_LAWYER");
				}
			} else {
				AppDelegate.getInstance().goToActivity(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_LIST_USER");
			}
		}
	}

	/**
	 * Codes 0, 2, 3 and 4 each map to a string resource. Any other code returns an empty string,
	 * which leaves the role label blank.
	 */
	private String getLawyerType(int type) {
		String role = "";
		switch (type) {
		case 0:// 未填写律师认证信息
			role = getResources().getString(R.string.setting_my_info_lawyer_weizhi);
			break;
		case 3:// 实习律师
			role = getActivity().getResources().getString(R.string.setting_my_info_lawyer_shixi);
			break;
		case 4:// 专职律师
			role = getResources().getString(R.string.setting_my_info_lawyer_zhiye);
			break;
		case 2:// 志愿律师
			role = getResources().getString(R.string.setting_my_info_lawyer_zhiyuanzhe);
			break;
		}
		return role;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldero.law.action_FRAGMENT_MY_INFO_NEW_REFRESH");
		filter.addAction("com.meldero.action.PUSH_UPDATE");
		filter.addAction("com.meldero.action.PUSH_ANSWER_UPDATE");
		filter.addAction("clearBadgeAction");
		// Registered on the host activity, and onDestroy unregisters from the same activity, so
		// the two calls must stay paired.
		getActivity().registerReceiver(onRelationShipChangedReceiver,filter);
	}

	@Override
	public void onResume() {
		// Only role 1 accounts refresh the questions badge, once on every resume.
		if (AppDelegate.getInstance().getAccountManager().getRole() == 1)
			updateTotalUnreadCount();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(onRelationShipChangedReceiver);
	}
}
