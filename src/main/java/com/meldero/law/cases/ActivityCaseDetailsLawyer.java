/*
 * Shows one case to a lawyer under two tabs: a list of case logs and a list of case facts.
 * loadData fetches the case details off the UI thread using the account session id, then hands the
 * result to onLoadData. onLoadData draws only the tab that mShowCaseView selects, and also updates
 * the right-hand button and the related-customer label. Choosing a tab, adding a log, or adding or
 * removing a related customer all change shared fields (mShowCaseView, showRightButton, isRelated)
 * and then call loadData again. For a tab change, the reload is delayed through mHandler.
 */
package com.meldero.law.cases;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.UserInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.utils.CGCacheUtils;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_case_details_new)
public class ActivityCaseDetailsLawyer extends ActivityBase {

	/**
	 * Case id taken from the launching intent; it goes into every request and is passed on to the
	 * add-log and edit screens.
	 */
	@Extra("extra_case_id")
	int caseId;

	/**
	 * When false, afterView hides both add buttons, showRightButton() returns true, and the info
	 * tab keeps showRightButton false.
	 */
	@Extra("extra_case_state")
	boolean notFiledState = true;

	/**
	 * Set by the tab listener and only applied in onLoadData, so a tab's button state takes effect
	 * once its reload finishes.
	 */
	private boolean showRightButton = false;

	@ViewById(R.id.rLayout_case_logs_new)
	RelativeLayout layoutLog;

	@ViewById(R.id.rLayout_case_infos_new)
	RelativeLayout layoutInfo;

	@ViewById(R.id.listview_case_info_new)
	CGCustomListViewEmpty listviewCaseInfo;

	@ViewById(R.id.listview_case_logs_new)
	CGCustomListViewEmpty listviewCaseLogs;

	@ViewById(R.id.bottom_tab_bar2_case_new)
	ButtonTabBar2 mTabBarCase;

	@ViewById(R.id.btn_add_case_log_new_info)
	Button btnAddCaseInfo;

	@ViewById(R.id.btn_add_case_log_new_log)
	Button btnAddCaseLog;

	@ViewById(R.id.tv_relation_new)
	TextView tvRelation;

	/**
	 * Request codes that let onActivityResult tell the add-log result from the relation-picker
	 * result.
	 */
	private static final int REQUESTCODE_ADD_LOG = 1001;
	private static final int REQUESTCODE_ADD_RELATION = 1002;

	/**
	 * Set on each info-tab render from the loaded customer id; rightBtnOnclick reads it to choose
	 * between removing and adding a relation.
	 */
	boolean isRelated = false;

	/**
	 * Keys shared by every row map built here and by the SimpleAdapter from-array, so each row
	 * shows its title and info in tv_title and tv_info.
	 */
	private static final String MAP_KEY = "title";
	private static final String MAP_VALUE = "info";

	/* 要显示的案件分页，默认为案件日志 */
	private int mShowCaseView = 0;

	/**
	 * Values for mShowCaseView; the log tab is 0, so the field's default shows logs first.
	 */
	private static final int CASE_VIEW_CASE_INFO = 1;
	private static final int CASE_VIEW_CASE_LOG = 0;

	@AfterViews
	void afterView() {
		setActivityTitle(R.string.str_case_details_title);

		mTabBarCase.setTexts(getResources().getStringArray(
				R.array.case_manager_lawyer_details_new_fragment_title));
		mTabBarCase.setOnTabChangedListener(tabChangedListener);

		if (!notFiledState) {
			btnAddCaseInfo.setVisibility(View.GONE);
			btnAddCaseLog.setVisibility(View.GONE);
		}

		// This progress indicator is hidden in onLoadData once the background load delivers its
		// result.
		showProgress();
		loadData();
	}

	/**
	 * 加载数据
	 */
	@Background
	void loadData() {
		// Runs on a background thread and is called again after tab changes, added logs and
		// relation changes, so every refresh fetches the whole case again.
		ICasesManager mCasesManager = AppDelegate.getInstance()
				.getCasesManager();
		try {
			CaseDetailsItemEntity itemEntity = mCasesManager
					.viewCaseDetails(
							caseId,
							AppDelegate.getInstance().getAccountManager()
									.getSessionId());
			onLoadData(itemEntity);
		}
		/* HTTP异常处理 */
		catch (Exception e) {
			// The callback passed here finishes the activity.
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}

	@UiThread
	void onLoadData(CaseDetailsItemEntity itemEntity) {
		// Progress is hidden even when the entity is null; a null entity leaves every view as it
		// was.
		hideProgress();

		if (itemEntity != null) {

			// Applies the button visibility chosen by the last tab selection; it starts false.
			setRightButtonVisibility(showRightButton);

			if (mShowCaseView == CASE_VIEW_CASE_INFO) {
				layoutInfo.setVisibility(View.VISIBLE);
				layoutLog.setVisibility(View.GONE);

				/* 获取案件是否关联人 */
				if (!TextUtils.isEmpty(itemEntity.getCustomerId())) {
					isRelated = true;
					// The customer id string is parsed with Integer.valueOf, so a non-numeric id
					// throws NumberFormatException on the UI thread.
					showCaseRelationInfo(Integer.valueOf(itemEntity
							.getCustomerId()));
					setRightButtonText(R.string.str_case_details_remove_relation);
				}

				else {
					isRelated = false;
					showCaseRelationInfo(0);
					setRightButtonText(R.string.str_case_details_add_relation);
				}

				/* 案件信息 */
				if (getData(itemEntity).size() == 0) {
					listviewCaseInfo
							.setDrawableTop(R.drawable.icon_no_evaluation);
					String str = getString(R.string.str_case_details_info);
					listviewCaseInfo.setMessageOnEmptyData(R.string.str_empty,
							str);
				} else {
					// getData is called again here, so the row list is rebuilt rather than reused
					// from the size check.
					SimpleAdapter adapterCaseInfo = new SimpleAdapter(
							this,
							getData(itemEntity),
							R.layout.item_case_details_lawyer,
							new String[] { MAP_KEY, MAP_VALUE }, new int[] {
									R.id.tv_title, R.id.tv_info });
					listviewCaseInfo.setAdapter(adapterCaseInfo);
					// Sets the list's height from its rows after the adapter is attached.
					CGUtil.setListViewHeightBasedOnChildren(listviewCaseInfo);
				}
			} else {
				layoutInfo.setVisibility(View.GONE);
				layoutLog.setVisibility(View.VISIBLE);

				// The empty view is hidden first and shown again only when there are no logs, so
				// one left from an earlier empty load does not stay up.
				listviewCaseLogs.emptyView.setVisibility(View.GONE);
				/* 案件日志 */
				if (getCaseLogs(itemEntity.getCaseLogs()).size() == 0) {
					listviewCaseLogs.emptyView.setVisibility(View.VISIBLE);
					listviewCaseLogs.setDrawableTop(R.drawable.icon_no_evaluation);
					String str = getString(R.string.str_case_details_logs);
					listviewCaseLogs.setMessageOnEmptyData(
							R.string.str_case_details_logs_empty_s, str);
				} else {
					AdapterCaseLogs adapterCaseLogs = new AdapterCaseLogs(
							this, getCaseLogs(itemEntity.getCaseLogs()));
					listviewCaseLogs.setAdapter(adapterCaseLogs);
					CGUtil.setListViewHeightBasedOnChildren(listviewCaseLogs);
				}
			}
		}
	}

	/* 获取案件案件信息内容 */
	private List<Map<String, Object>> getData(CaseDetailsItemEntity itemEntity) {
		// Builds three fixed rows (party name, party phone, cause of action) and then appends one
		// row per field parsed from the case content.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(MAP_KEY, getString(R.string.str_case_manager_party_name));
		map.put(MAP_VALUE, itemEntity.getCaseCustomer());
		list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put(MAP_KEY, getString(R.string.str_case_manager_party_phone));
		map1.put(MAP_VALUE, itemEntity.getCaseCustomerNumber());
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(MAP_KEY, getString(R.string.str_list_case_add_cause_of_action));
		map2.put(MAP_VALUE, itemEntity.getCaseSummmary());
		list.add(map2);

		List<Map<String, Object>> mContentlist = getContentList(itemEntity
				.getContent());
		list.addAll(mContentlist);

		return list;
	}

	/* 获取案件信息案件大纲 */
	private List<Map<String, Object>> getContentList(String content) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Content is parsed only when it is non-empty and differs from the app's "content is
		// empty" placeholder string; otherwise no extra rows are added.
		if (!TextUtils.isEmpty(content)
				&& !content
						.equals(getString(R.string.str_case_manager_lawyer_add_check_content_is_empty))) {
			try {

				// Content is read as a JSON array of objects, and every key/value pair becomes one
				// row. For example, [{"Court":"A"},{"Judge":"B","Stage":"C"}] gives three rows.
				JSONArray jsonArray = new JSONArray(content);

				for (int i = 0; i < jsonArray.length(); i++) {
					// Only JSONException is caught. If parsing fails partway, the rows built so
					// far are kept and the rest are dropped.
					JSONObject json = (JSONObject) jsonArray.get(i);
					Iterator<?> itt = json.keys();
					while (itt.hasNext()) {
						String key = itt.next().toString();
						String value = json.getString(key);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put(MAP_KEY, key);
						map.put(MAP_VALUE, value);
						list.add(map);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return list;
	}

	/* 获取案件日志内容 */
	private List<Map<String, Object>> getCaseLogs(List<CaseLog> itemlogs) {
		// One row per log, with its creation time as the title and its content as the info. The
		// list must be non-null, or the loop throws.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (CaseLog itemlog : itemlogs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(MAP_KEY, itemlog.getCreatedAt());
			map.put(MAP_VALUE, itemlog.getContent());
			list.add(map);
		}

		return list;

	}

	@Click(R.id.btn_add_case_log_new_log)
	void addLog() {
		// Started for a result so that onActivityResult can reload the logs after a log is saved.
		Bundle bundle = new Bundle();
		bundle.putInt("extra_case_id", caseId);
		AppDelegate.getInstance().goToActivityWithBundleForResult(this,
				"com.meldero.law.action.ACTIVITY_CASE_ADD_LOG", bundle,
				REQUESTCODE_ADD_LOG);
	}

	@Click(R.id.btn_add_case_log_new_info)
	void editCaseInfo() {
		// Started without a result code, so returning from the edit screen does not trigger a
		// reload here.
		int caseDetailId = caseId;

		Bundle bundle = new Bundle();
		bundle.putInt("extra_case_id", caseDetailId);

		AppDelegate.getInstance().goToActivityWithBundle(this,
				"com.meldero.law.action.ACTIVITY_CASE_MANAGER_LAWYER_ADD",
				bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; a cancelled add-log or picker screen changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUESTCODE_ADD_LOG) {
				listviewCaseLogs.emptyView.setVisibility(View.GONE);
				loadData();
			}

			else if (requestCode == REQUESTCODE_ADD_RELATION) {
				if (data.getExtras() != null
						&& data.getExtras().containsKey("extra_relation_uid")) {

					// The progress shown here is hidden by onCaseRelationOperationResult after the
					// relation is saved.
					showProgress();
					int uid = data.getExtras().getInt("extra_relation_uid");
					doCaseRelationOperation(uid);

					// 缓存关联人信息
					queryAndCacheInfo(uid);

				}
			}
		}
	}

	/* 添加/移除关联人 */
	@Override
	protected void rightBtnOnclick() {
		// A related case asks for confirmation before removal. Otherwise the relationship list
		// opens inside the generic fragment host with extra_case_relation set, and the pick
		// returns through REQUESTCODE_ADD_RELATION.
		if (isRelated) {
			showCustomDialogTwoButton(R.string.str_case_detals_remove_case_relation, onClickListenerConfirm);
		}

		else {
			Bundle bundle = new Bundle();
			bundle.putString("extra_fragment_class",
					"com.meldero.law.relationship.FragmentRelationship_");
			bundle.putString("extra_title",
					getString(R.string.str_case_details_case_relation));
			bundle.putBoolean("extra_case_relation", true);
			AppDelegate.getInstance().goToActivityWithBundleForResult(this,
					"com.meldero.law.action.VIEW_FRAGMENT", bundle,
					REQUESTCODE_ADD_RELATION);

		}
	}

	DialogInterface.OnClickListener onClickListenerConfirm = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			showProgress();
			// Removal goes through the same call as adding, with customer id 0.
			doCaseRelationOperation(0);
		}
	};

	@Override
	protected boolean showRightButton() {

		// The base class shows the right-hand button from this value, which is based only on
		// notFiledState.
		return !notFiledState;
	}

	@Background
	void doCaseRelationOperation(int customerId) {
		ICasesManager casesManager = AppDelegate.getInstance()
				.getCasesManager();
		try {
			// Sends both add (real uid) and remove (uid 0) to the same endpoint.
			casesManager
					.addCustomerRelation(
							caseId,
							customerId,
							AppDelegate.getInstance().getAccountManager()
									.getSessionId());
			onCaseRelationOperationResult();
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void onCaseRelationOperationResult() {
		hideProgress();
		// Broadcasts the relation change so other screens can refresh, then reloads so the label,
		// button text and isRelated match the server.
		sendBroadcast(new Intent(
				"com.meldero.law.action_case_relation_updated"));

		loadData();
	}

	@UiThread
	void onCaseLogsResult() {
		hideProgress();
		loadData();
	}

	/* 刷新案件关联人显示 */
	private void refreshCaseRelationInfo(String info) {
		// A non-empty name or id is shown in the related-customer format string; null or empty
		// shows the not-related text.
		if (!TextUtils.isEmpty(info)) {
			tvRelation.setText(getString(R.string.str_case_details_related,
					info));
		} else {
			tvRelation.setText(R.string.str_case_manager_related_not);
		}
	}

	@Background
	void queryAndCacheInfo(int uid) {
		// The network lookup is skipped when this uid is already cached; otherwise the fetched
		// details are stored in the cache.
		boolean isCached = CGCacheUtils.checkIsCached(uid);

		if (!isCached) {
			IAccountManager accountManager = AppDelegate.getInstance()
					.getAccountManager();
			IRelationshipManager manager = AppDelegate.getInstance()
					.getRelationshipManager();
			try {
				UserInfoDetail mUserInfoDetail = manager
						.viewUserInfomation(uid,
								accountManager.getSessionId());
				CGCacheUtils.cacheUserInfo(mUserInfoDetail);
			}

			catch (Exception e) {
				onHandleException(e);
			}
		}
	}

	/* 查找并展示关联人信息 */
	private void showCaseRelationInfo(int uid) {
		// Zero means the case has no related customer.
		if (uid == 0) {
			refreshCaseRelationInfo(null);
		}

		else {
			IRelationshipHelper.PNCRelationship relationship = AppDelegate
					.getInstance().getRelationshipHelper()
					.getRelationship(uid);
			if (relationship != null) {
				refreshCaseRelationInfo(relationship.getObjectName());
			} else {
				// If the relationship helper has no entry for this uid, the bare number is shown
				// instead of a name.
				refreshCaseRelationInfo(String.valueOf(uid));
			}

		}
	}

	ButtonTabBar2.OnTabChangedListener tabChangedListener = new ButtonTabBar2.OnTabChangedListener() {

		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			// Progress shows at once but the load runs only after the handler delay; onLoadData
			// hides it.
			showProgress();
			
			switch (selectedIndex) {
			case 0:
				mShowCaseView = CASE_VIEW_CASE_LOG;
				showRightButton = false;
				break;
			case 1:
				mShowCaseView = CASE_VIEW_CASE_INFO;
				
				// The relation button is enabled on the info tab only while notFiledState is true.
				if (!notFiledState) {
					showRightButton = false;
				} else {
					showRightButton = true;
				}
				
				break;
			default:
				mShowCaseView = CASE_VIEW_CASE_LOG;
				showRightButton = false;
				break;
			}

			onTabChanged();
		}

		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {

		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Removing pending messages with the same code stops a burst of taps from reloading
			// several times. For example, taps at 0 ms and 300 ms queue messages due at 500 ms and
			// 800 ms; the first one loads and drops the second.
			loadData();
			removeMessages(msg.what);
		}
	};
	
	private void onTabChanged() {
		// Message code 100 is delivered after 500 ms and triggers loadData in handleMessage.
		mHandler.sendEmptyMessageDelayed(100, 500);
	}

	@Override
	protected void onDestroy() {
		// Drops any reload still queued so that none runs after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
