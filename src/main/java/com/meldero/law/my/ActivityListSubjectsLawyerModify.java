/*
 * Lets a lawyer pick practice subjects from a two-level list: the left list shows top-level
 * domains and the right list shows the children of the selected domain. Loading runs on background
 * threads, and results come back on the UI thread; mSubDomainId decides which domain the right
 * list belongs to. Tapping a child toggles it in two parallel lists of ids and display values, and
 * the confirm button writes both into the incoming extras bundle.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.view.View;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.finder.AdapterListSubjectSecondFlag;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.finder.ListSubjectAdapter;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.LogUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_list_subjects)
public class ActivityListSubjectsLawyerModify extends ActivityBase {

	@ViewById(R.id.list_subjects_main)
	CGCustomListViewEmpty mListviewMain;
	@ViewById(R.id.list_subjects_sub)
	CGCustomListViewEmpty mListviewSub;
	@ViewById(R.id.view_list_subject_top)
	View viewTop;
	/**
	 * Static, so it is shared by every instance of this screen; init replaces it with an empty
	 * list each time the screen starts.
	 */
	private static ArrayList<String> listSubject;
	/**
	 * Display names kept in step with listSubject: each toggle adds or removes the id and the
	 * value together.
	 */
	private ArrayList<String> listSubjectValue;
	/**
	 * Id of the domain whose children the sub list should show. Set on the UI thread.
	 */
	private volatile int mSubDomainId;

	/**
	 * Runs after the views are bound, so the lists exist before loadData can deliver results to
	 * them.
	 */
	@AfterViews
	void init() {
		setActivityTitle(R.string.str_subject);
		showRightButton();
		setRightButtonText(R.string.btn_sure);
		setRightButtonBackground(R.drawable.selector_btn_title_right);
		listSubject = new ArrayList<String>();
		listSubjectValue = new ArrayList<String>();
		loadData();
	}

	@Background
	void loadData() {
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		try {
			onDataLoaded(finder.listDomains());

		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void onDataLoaded(List<ItemIdValuePair> dataList) {
		// With at least one domain, the first one becomes the current domain and its children are
		// requested before the left adapter is set; the request is background work, so it returns
		// at once.
		if (dataList != null && dataList.size() > 0) {
			// 在对右侧ListView设adapter之前，设置它的初始内容,左边ListListView默认选中的项目为第一个
			mSubDomainId = dataList.get(0).getIdValuePair().getId();
			loadDataListviewSub(mSubDomainId);
			ListSubjectAdapter adapterLeft = new ListSubjectAdapter(this, R.layout.item_list_subjects, dataList);
			mListviewMain.setAdapter(adapterLeft);
		} else if (dataList == null) {
			viewTop.setVisibility(View.GONE);
			mListviewMain.setMessageOnEmptyData(R.string.str_empty, null);
		} else {
			viewTop.setVisibility(View.GONE);
			mListviewMain.setMessageOnEmptyData(R.string.str_empty, null);
		}
	}

	@Background
	void loadDataListviewSub(int id) {
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		try {
			List<ItemIdValuePair> subList = finder.listDomains(id);
			// Drops stale answers: if the user taps domain 7 and then domain 9 before 7's children
			// arrive, mSubDomainId is 9, so 7's list is never shown.
			if (id == mSubDomainId) {
				onDataListviewSubLoaded(subList);
			}

		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void onDataListviewSubLoaded(List<ItemIdValuePair> dataList) {
		if (dataList != null) {
			List<ItemIdValuePair> listSujects = dataList;
			// Re-checks children already chosen under any domain, for example listSubject ["12"]
			// marks the child with id 12; items with no match keep their existing checked state.
			if (listSubject.size() > 0) {
				// mark the already selected subjects as checked
				for (String str : listSubject) {
					for (int i = 0; i < listSujects.size(); i++) {
						String id = String.valueOf(listSujects.get(i).getIdValuePair().getId());
						if (id.equals(str)) {
							listSujects.get(i).setChecked(true);
						}
					}
				}
			}

			AdapterListSubjectSecondFlag adapter = new AdapterListSubjectSecondFlag(this,
					R.layout.item_list_subjects_second_lawyer_modify, listSujects);
			mListviewSub.setAdapter(adapter);
		}

	}

	@ItemClick(R.id.list_subjects_main)
	void itemClick(int pos) {
		// This is the left list's adapter; its tapped row is highlighted and redrawn.
		ListSubjectAdapter adapterRight = (ListSubjectAdapter) mListviewMain.getAdapter();
		adapterRight.setSelectedItem(pos);
		adapterRight.notifyDataSetChanged();
		// mSubDomainId is updated before the load starts, so any response still pending for the
		// previous domain fails the check in loadDataListviewSub.
		mSubDomainId = adapterRight.getItem(pos).getIdValuePair().getId();
		loadDataListviewSub(mSubDomainId);
	}

	@ItemClick(R.id.list_subjects_sub)
	void subListViewItemClick(int pos) {
		AdapterListSubjectSecondFlag adapter = (AdapterListSubjectSecondFlag) mListviewSub.getAdapter();
		ItemIdValuePair item = adapter.getItem(pos);
		// The item's checked flag and its membership in the two lists are flipped together,
		// keeping the display and the saved selection in agreement.
		item.setChecked(!item.isChecked());
		String id = String.valueOf(item.getIdValuePair().getId());
		String value = item.getIdValuePair().getValue();
		if (listSubject.contains(id)) {
			listSubject.remove(id);
			// ArrayList.remove(Object) removes the first equal string, so if two subjects share a
			// display name, the first such entry is the one removed.
			listSubjectValue.remove(value);
		} else {
			listSubject.add(id);
			listSubjectValue.add(value);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean showRightButton() {
		return true;
	}

	@Override
	protected void rightBtnOnclick() {
		// Copies the chosen ids and names into the extras this screen was started with, under the
		// two extra_base_info_modify keys, then passes that bundle to
		// AppDelegate.setReslutParentActivityWithBudle.
		Bundle bundle = getIntent().getExtras();
		LogUtils.d("activity", "ActivityListSubjectsLawyerModify...........rightBtnOnclick..........listSubject.toString():"
				+ listSubject.toString()
				+ ",listSubjectValue.toString():" + listSubjectValue.toString());
		bundle.putString("extra_base_info_modify_value", CGUtil.buildSubjectsParams(listSubject));
		bundle.putString("extra_base_info_modify_display_value",
				CGUtil.buildSubjectsValue(this, listSubjectValue));
		AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
	}
}
