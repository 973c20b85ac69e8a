/*
 * Shows a two-level subject picker: a background fetch fills the main list with top-level domains,
 * and the first domain's children are then fetched into the sub list. Tapping a main row
 * highlights it, records its id in mSubDomainId and fetches the sub list again; any reply whose id
 * no longer matches is discarded, so only the latest tap's children appear. Tapping a sub row
 * hands the child's id and label back through AppDelegate. The subclass ActivitiyListSubjects_
 * runs the background and UI-thread methods on those threads.
 */
package com.meldero.law.finder;

import android.os.Bundle;
import android.widget.ListView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_list_subjects)
public class ActivitiyListSubjects extends ActivityBase {
	@ViewById(R.id.list_subjects_main)
	ListView mListviewMain;
	@ViewById(R.id.list_subjects_sub)
	ListView mListviewSub;
	/**
	 * Id of the domain whose children the sub list should show. Set on the UI thread.
	 */
	private volatile int mSubDomainId;
	
	
	@AfterViews
	void init(){
		setActivityTitle(R.string.find_lawyer_major);
		showProgress();
		// The spinner stays up until onDataLoaded hides it. The first sub-list fetch that follows
		// runs without a spinner.
		loadData();
	}
	
	@Background
	void loadData(){
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		try {
			List<ItemIdValuePair> dataList = finder.listDomains();
			onDataLoaded(dataList);
		} catch (Exception e) {
			onHandleException(e);
		}
	}
	
	
	@UiThread
    void onDataLoaded(List<ItemIdValuePair> dataList){
        hideProgress();
        if(dataList != null) {
            List<ItemIdValuePair> listSujects = dataList;
            ListSubjectAdapter adapter= new ListSubjectAdapter(this, R.layout.item_list_subjects, listSujects);
            mListviewMain.setAdapter(adapter);
            
            if(dataList != null && dataList.size() > 0){
            	// The first domain is preselected. For domains with ids 3 and 7, the sub list
            	// shows the children of 3. An empty list leaves the sub list unloaded.
            	mSubDomainId = dataList.get(0).getIdValuePair().getId();
            	loadDataListviewSub(mSubDomainId);
            }
        }
    }
    
	@Background
    void loadDataListviewSub(int id){
        ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
        try {
            List<ItemIdValuePair> dataList = finder.listDomains(id);
            // Drops stale replies. Tap id 5, then id 9, before the children of 5 arrive:
            // mSubDomainId is already 9 when the reply for 5 lands, so that reply is ignored.
            // Failures are still reported, stale or not.
            if (id == mSubDomainId) {
                onDataListviewSubLoaded(dataList);
            }
        } catch (Exception e) {
            onHandleException(e);
        }
    }
    
	@UiThread
    void onDataListviewSubLoaded(List<ItemIdValuePair> dataList){
        hideProgress();
        if(dataList != null) {
            List<ItemIdValuePair> listSujects = dataList;
            ListSubjectSecondAdapter adapter= new ListSubjectSecondAdapter(this, R.layout.item_list_subjects_second, listSujects);
            mListviewSub.setAdapter(adapter);
        }
    }
	
	@ItemClick(R.id.list_subjects_main)
	void itemClick(int pos){
		showProgress();
		ListSubjectAdapter adapter = (ListSubjectAdapter) mListviewMain.getAdapter();
		adapter.setSelectedItem(pos);
		adapter.notifyDataSetChanged();
		// Set before the fetch starts, so any fetch still running for an earlier row fails the id
		// check in loadDataListviewSub.
		mSubDomainId = adapter.getItem(pos).getIdValuePair().getId();
		loadDataListviewSub(mSubDomainId);
	}
	
	@ItemClick(R.id.list_subjects_sub)
	void subListViewItemClick(int pos){
		ListSubjectSecondAdapter adapter = (ListSubjectSecondAdapter) mListviewSub.getAdapter();
		ItemIdValuePair item = adapter.getItem(pos);
		// Reuses the extras this screen was started with. Keys the caller sent, such as the modify
		// type, therefore go back together with the chosen id (as a string) and its label.
		Bundle bundle = getIntent().getExtras();
		bundle.putString("extra_base_info_modify_value",String.valueOf(item.getIdValuePair().getId()));
		bundle.putString("extra_base_info_modify_display_value", item.getIdValuePair().getValue());
		AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
	}
	
}
