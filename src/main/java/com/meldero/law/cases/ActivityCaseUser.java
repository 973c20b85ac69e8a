/*
 * Shows the signed-in user's cases as a list and opens a case's details when a row is tapped. Once
 * views are bound, afterView shows a progress indicator and starts loadData. loadData fetches the
 * cases with the account's session id off the UI thread and hands the result to onLoadData on the
 * UI thread. onLoadData shows one of three outcomes: a failure toast, an empty-list message, or an
 * adapter over the fetched items. Any exception during the fetch is reported, and then the screen
 * is closed.
 */
package com.meldero.law.cases;

import android.os.Bundle;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_case_user)
public class ActivityCaseUser extends ActivityBase {
	@ViewById(R.id.listView_activity_case_list_user)
	CGCustomListViewEmpty mListView;

	@AfterViews
	void afterView() {
		setActivityTitle(R.string.setting_my_case_user);
		showProgress();
		loadData();
	}

	@Background
	void loadData() {

		try {
			String mSessionId = AppDelegate.getInstance().getAccountManager()
					.getSessionId();
			List<CaseItemEntity> dataList = AppDelegate.getInstance()
					.getCasesManager().viewCases(mSessionId);

			onLoadData(dataList);
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {
				@Override
				public void onHttpExceptionCallback() {
					// 请求出错后关闭该界面
					ActivityCaseUser.this.finish();
				}
			});
		}
	}

	@UiThread
	void onLoadData(List<CaseItemEntity> dataList) {
		hideProgress();

		// A null list counts as a failed load, and a zero-size list as no cases. For example, an
		// empty result sets the empty view's drawable and message and never sets an adapter.
		if (dataList == null) {
			showToast(R.string.str_case_list_load_failed);
		} else if (dataList.size() == 0) {
			mListView.setDrawableTop(R.drawable.icon_no_evaluation);
			String ingText = getString(R.string.str_ing);
			mListView.setMessageOnEmptyData(R.string.str_empty, ingText);
		} else {
			List<AdapterCaseListUser.ItemCaseEntity> mItemCaseEntityList = new ArrayList<AdapterCaseListUser.ItemCaseEntity>();
			for (CaseItemEntity caseItemEntity : dataList) {
				mItemCaseEntityList
						.add(new AdapterCaseListUser.ItemCaseEntity(caseItemEntity));
			}
			AdapterCaseListUser mAdapter = new AdapterCaseListUser(this,
					mItemCaseEntityList);

			mListView.setAdapter(mAdapter);
		}
	}

	@ItemClick(R.id.listView_activity_case_list_user)
	void itemClick(int pos) {
		// The adapter is cast back to the AdapterCaseListUser set in onLoadData. Only the case's
		// id is passed on, under the key "extra_case_id", and the details screen is found by
		// action string rather than by class.
		CaseItemEntity entity = ((AdapterCaseListUser) mListView.getAdapter())
				.getItem(pos).getCaseItemEntity();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_case_id", entity.getId());
		AppDelegate
				.getInstance()
				.goToActivityWithBundle(
						this,
						"com.meldero.law.action.ACTIVITY_CASE_DETAILS_USER",
						bundle);
	}
}
