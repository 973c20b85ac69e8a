/*
 * Lists a lawyer's cases in one of two states chosen on a tab bar, 0 for not filed and 1 for
 * filed. Each load runs viewCases in the background, then onLoadData rebuilds the shared entity
 * list on the UI thread and refreshes the adapter. A long press files or restores a case and then
 * queues a reload. Tab switches, the operation result and a case-relation broadcast also lead to a
 * reload, the tab and result paths going through a handler message.
 */
package com.meldero.law.cases;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_case_manager_lawyer)
public class ActivityCaseManagerLawyer extends ActivityBase{
	@ViewById(R.id.bottom_tab_bar2_case)
	ButtonTabBar2 mTabBarCase;
	@ViewById(R.id.listView_activity_case_list)
	CGCustomListViewEmpty mListView;
	@Extra("extra_case_id")
	int caseId;
	
	/**
	 * Handed once to the adapter and then cleared and refilled in place, so notifyDataSetChanged
	 * alone shows new data.
	 */
	private List<AdapterCaseManagerLawyer.ItemCaseEntity> mItemCaseEntityList = new ArrayList<AdapterCaseManagerLawyer.ItemCaseEntity>();
	// 0 = cases not filed, 1 = filed cases
	private int mCaseState = 0;
	/**
	 * Both taken once when the activity is constructed; loadData keeps using this session id,
	 * while fileCasesOperation looks one up again on each call.
	 */
	private final ICasesManager mManager = AppDelegate.getInstance().getCasesManager();
	private final String mSessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
	private AdapterCaseManagerLawyer mAdapter = null; 
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showProgress();
			loadData();
			removeMessages(msg.what);
		};
	};
	@Override
	protected boolean showRightButton() {
		return true;
	}

	@AfterViews
	void afterView() {
		setActivityTitle(R.string.str_title_case_manager);
		mTabBarCase.setTexts(getResources().getStringArray(R.array.array_case_state_tab));
		mTabBarCase.setOnTabChangedListener(tabChangedListener);
		setRightButtonText(R.string.btn_add);
		IntentFilter intentFilter = new IntentFilter("com.meldero.law.action_case_relation_updated");
		// Unregistered in onDestroy; the receiver reloads whenever a case relation changes.
		registerReceiver(mUpdateBroadcastReceiver, intentFilter);
		showProgress();
		loadData();
	}
	
	@Background
	void loadData() {
		try {
			List<CaseItemEntity> dataList = mManager.viewCases(mSessionId, mCaseState);
			onLoadData(dataList);
		} catch (Exception e) {
			// A failed load hands the error to the base handler, whose callback closes this
			// screen.
			onHandleException(e, new IHttpExceptionCallback() {
				
				@Override
				public void onHttpExceptionCallback() {
					finish();
				}
			});
		}
	}
	
	@UiThread
	void onLoadData(List<CaseItemEntity> dataList) {
		hideProgress();
		// A null list keeps the previous rows and only shows a toast.
		if(dataList == null) {
			showToast(R.string.str_case_list_load_failed);
		} else {
			// An empty result also clears the old rows, then sets the empty-view icon and a
			// message naming the current tab.
			if(dataList.size() == 0) {
				mItemCaseEntityList.clear();
				if(mAdapter != null) mAdapter.notifyDataSetChanged();
				mListView.setDrawableTop(R.drawable.icon_no_evaluation);
				String s = isNotFiledState() ? getString(R.string.str_ing) : getString(R.string.str_has_been_filed);
				mListView.setMessageOnEmptyData(R.string.str_empty, s);
			} else {
				mItemCaseEntityList.clear();
				for(CaseItemEntity caseItemEntity : dataList) {
					mItemCaseEntityList.add(new AdapterCaseManagerLawyer.ItemCaseEntity(caseItemEntity));
				}
				// The adapter is created on the first non-empty load and reused afterwards.
				if(mAdapter == null) {
					mAdapter = new AdapterCaseManagerLawyer(this, mItemCaseEntityList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	

	@Override
	protected void rightBtnOnclick() {
		// The add button opens the add-case screen through an action string.
		AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_CASE_MANAGER_LAWYER_ADD");
	}
	
	private void onTabChanged() {
		// The delay coalesces rapid tab switches into one load through mHandler.
		mHandler.sendEmptyMessageDelayed(100, 500);
	}
	
	@ItemClick(R.id.listView_activity_case_list)
	void itemClick(int pos) {
		int id = ((AdapterCaseManagerLawyer)mListView.getAdapter()).getItem(pos).getCaseItemEntity().getId();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_case_id", id);
		// true means the list is on the not-filed tab.
		bundle.putBoolean("extra_case_state", isNotFiledState());
		AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_CASE_DETAILS_LAWYER", bundle);
	}
	
	@ItemLongClick(R.id.listView_activity_case_list)
	void itemLongClick(final int pos) {
		final int id = ((AdapterCaseManagerLawyer)mListView.getAdapter()).getItem(pos).getCaseItemEntity().getId();
		final String msgRid = isNotFiledState() ? getString(R.string.str_case_list_to_file_case) : getString(R.string.str_case_list_to_recover_case);
		showCustomDialogTwoButton(msgRid, new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgress();
				fileCasesOperation(id);
			}
		});
	}
	
	private boolean isNotFiledState() {
		return mCaseState == 0;
	}
	
	@Background
	void fileCasesOperation(int id) {
		String sessionId = AppDelegate.getInstance().getAccountManager().getSessionId();
		ICasesManager caseManager = AppDelegate.getInstance().getCasesManager();
		// The new state is the opposite of the current tab: 0 becomes 1 (file), 1 becomes 0
		// (recover).
		int updateState = isNotFiledState() ? 1 : 0;
		try {
			caseManager.updateCaseState(id, updateState, sessionId);
			onOperationResult();
		} catch (Exception e) {
			onHandleException(e);
		}
	}
	
	@UiThread
	void onOperationResult() {
		hideProgress();
		// The toast text follows the current tab, which matches the direction of the operation
		// just performed.
		showToast(isNotFiledState() ? R.string.str_case_list_case_filed : R.string.str_case_list_case_recovered);
		// Sent without delay, so the list reloads right after the change.
		mHandler.sendEmptyMessage(100);
	}
	
	ButtonTabBar2.OnTabChangedListener tabChangedListener = new ButtonTabBar2.OnTabChangedListener() {

		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			showProgress();
			switch (selectedIndex) {
			case 0:
				mCaseState = 0;
				break;
			case 1:
				mCaseState = 1;
				break;

			// Any index other than 0 or 1 falls back to the not-filed state.
			default:
				mCaseState = 0;
				break;
			}
			onTabChanged();
		}

		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {

		}
	};
	
	private BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.meldero.law.action_case_relation_updated")) {
				showProgress();
				loadData();
			}
		}
	};
	@Override
	protected void onDestroy() {
		unregisterReceiver(mUpdateBroadcastReceiver);
		// Drops queued reload messages so that none fire after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	
	
}
