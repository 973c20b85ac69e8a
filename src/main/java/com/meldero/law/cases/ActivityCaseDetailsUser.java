/*
 * Shows a case's logs to a user. After the views are bound it sets the title, shows progress and
 * loads the case details on a background thread. It then fills listviewCaseLogs on the UI thread,
 * or shows an empty-list message when there are no logs. A load failure hides the progress and
 * passes the exception to the shared handler, whose callback closes the screen.
 */
package com.meldero.law.cases;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案件详情: 用户进入
 */
@EActivity(R.layout.activity_case_details_lawyer)
public class ActivityCaseDetailsUser extends ActivityBase {

	/**
	 * Row map keys: title holds a log's creation time and info holds its content.
	 */
	private static final String MAP_KEY = "title";
	private static final String MAP_VALUE = "info";
	@Extra("extra_case_id")
	int caseId;

	/**
	 * Stays true unless the launching intent carries extra_case_state.
	 */
	@Extra("extra_case_state")
	boolean notFiledState = true;

	@ViewById(R.id.listview_case_logs)
	CGCustomListViewEmpty listviewCaseLogs;

	boolean isRelated = false;

	@AfterViews
	void init() {
		setActivityTitle(R.string.str_case_details_title);
		showProgress();
		loadData();
	}

	/**
	 * Keeps the network call off the UI thread. On any exception the progress is hidden, and the
	 * error callback finishes the activity.
	 */
	@Background
	void loadData() {
		ICasesManager mCasesManager = AppDelegate.getInstance().getCasesManager();
		try {
			String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
			CaseDetailsItemEntity itemEntity = mCasesManager.viewCaseDetails(caseId,
					sessionId);
			onDataLoaded(itemEntity);
		} catch (Exception e) {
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
	 * A null entity only hides the progress and leaves the list untouched.
	 */
	@UiThread
	void onDataLoaded(CaseDetailsItemEntity itemEntity) {
		hideProgress();
		if (itemEntity != null) {
			// ----------------------------
			// 初始化案件详情日志
			// ----------------------------
			if (itemEntity.getCaseLogs().size() == 0) {
				// With no logs, an icon and an empty-data message built from the logs title are
				// shown instead of an adapter.
				listviewCaseLogs
						.setDrawableTop(R.drawable.icon_no_evaluation);
				String logsTitle = getString(R.string.str_case_details_logs);
				listviewCaseLogs.setMessageOnEmptyData(
						R.string.str_case_details_logs_empty_s,
						logsTitle);
			} else {
				AdapterCaseLogs adapterCaseLogs = new AdapterCaseLogs(
						this, getCaseLogs(itemEntity.getCaseLogs()));
				listviewCaseLogs.setAdapter(adapterCaseLogs);
			}

		}
	}

	/**
	 * Converts each log into one map, keeping order; for example, two logs give a list of two
	 * maps, and an empty list gives an empty list.
	 */
	private List<Map<String, Object>> getCaseLogs(List<CaseLog> itemlogs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (CaseLog itemlog : itemlogs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(MAP_KEY, itemlog.getCreatedAt());
			map.put(MAP_VALUE, itemlog.getContent());
			list.add(map);
		}
		return list;
	}

}
