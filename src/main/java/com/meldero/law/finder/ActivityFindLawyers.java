/*
 * Search form for lawyers with three rows, for subject, city and working years. Each row opens a
 * picker for a result, and the reply's value is stored in params under a key derived from the
 * reply. The row tapped last is kept in lastSettingView, so onActivityResult knows which subtitle
 * to update. The search button sends every saved pair, with the subject wrapped by
 * CGUtil.buildSubjectsParams. A tap on a hot-subject cell in the background-loaded grid searches
 * with that cell's subject instead of a saved one and keeps the other pairs.
 */
package com.meldero.law.finder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.activity_find_lawyer)
public class ActivityFindLawyers extends ActivityBase implements 
		GridViewAdapter.GridviewButtonClickListener {

	/**
	 * Index into find_lawyers_keys and find_lawyers_walues, so both arrays must list subject, city
	 * and working years in this order.
	 */
	private static final int POSITION_SUJECT = 0;
	private static final int POSITION_CITY = 1;
	private static final int POSITION_WORKYEARS = 2;
	@ViewById(R.id.gv_hot_subjects)
	GridView gvHotSubjects;
	@ViewById(R.id.select_subject)
	SettingView svSubject;
	@ViewById(R.id.select_city)
	SettingView svCity;
	@ViewById(R.id.select_workyear)
	SettingView svWorkyear;
	@ViewById(R.id.tv_hot_search)
	TextView tvHotSearch;

	/**
	 * holder the object for select setting
	 */
	private SettingView lastSettingView = null;
	
	/**
	 * Created lazily by findLawyer or saveSelection. Maps request keys to raw values, one per key,
	 * with a later choice replacing the earlier one.
	 */
	Map<String,String> params ;
	/**
	 * modifiedKey keeps the reply's type before any id mapping; modifiedValue is the text shown on
	 * the row.
	 */
	String modifiedKey, modifiedValue ;

	@AfterViews
	void init() {
		setActivityTitle(R.string.find_lawyer);
		loadData();
	}

	@Click(R.id.select_subject)
	void selectSubject() {
		lastSettingView = svSubject;
		goToSelectListActivity(POSITION_SUJECT);
	}

	@Click(R.id.select_city)
	void selectCity() {
		lastSettingView = svCity;
		goToSelectListActivity(POSITION_CITY);
	}

	@Click(R.id.select_workyear)
	void selectWorkyear() {
		lastSettingView = svWorkyear;
		goToSelectListActivity(POSITION_WORKYEARS);
	}

	@Click(R.id.action_find_lawyers)
	void findLawyer(){
		Bundle bundle = new Bundle();
		if(params == null){
			params = new HashMap<String, String>();
		}
		for(String key: params.keySet()){
			// Only the subject value is wrapped as a one-element array; other values pass through
			// unchanged. With no selections the bundle goes out empty.
			bundle.putString(key, key.equals(getString(R.string.str_key_subject)) ? CGUtil.buildSubjectsParams(new String[]{params.get(key)}): params.get(key));
		}
		AppDelegate.getInstance().goToActivityWithBundleForResult(this,"com.meldero.law.action.ACTIVITY_FIND_RESULT", bundle);
	}
	
	private void goToSelectListActivity(int pos){
		String [] keys = getResources().getStringArray(R.array.find_lawyers_keys);
		String [] values = getResources().getStringArray(R.array.find_lawyers_walues);
		
		Bundle bundle = new Bundle();
		bundle.putString("extra_base_info_modify_type",  keys[pos]);
		bundle.putString("extra_base_info_modify_title_from_finder", values[pos]);
		// The position decides which picker opens. Only the city picker gets a fragment class and
		// title; working years uses the lawyer-list info screen.
		if(pos == POSITION_SUJECT){
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_LIST_SUBJECTS", bundle);
		}else if(pos == POSITION_CITY){
			bundle.putString("extra_fragment_class", getString(R.string.str_fragment_city_list_class));
			bundle.putString("extra_title",  getString(R.string.find_lawyer_choose_address));
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.VIEW_FRAGMENT",bundle);
		}else{
			AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_BASE_INFO_MODIFY_OF_LAWYER_LIST",bundle);
		}
	}
	
	@Override
    protected void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        
        // The request code is ignored. Any OK result is written to lastSettingView, the row tapped
        // last. A screen recreated while the list was open has no such row and drops the result.
        if(result == RESULT_OK && lastSettingView != null){
        	String key = intent.getStringExtra("extra_base_info_modify_type");
        	String value = intent.getStringExtra("extra_base_info_modify_value");
        	modifiedKey = key;
        	String [] lawyerInfoIdsArray = getResources().getStringArray(R.array.array_modify_lawyer_info_ids);
        	List<String> lawyerInfoValuesList = Arrays.asList(getResources().getStringArray(R.array.array_modify_lawyer_info_values));
            // When the type appears in array_modify_lawyer_info_values, the value is saved under
            // the entry at the same index of array_modify_lawyer_info_ids, and the row shows the
            // display label. For example, a type at index 2 is saved under ids[2]. Otherwise the
            // raw value is saved and shown under the type itself.
            if(lawyerInfoValuesList != null && lawyerInfoValuesList.contains(key)){
                key = lawyerInfoIdsArray[lawyerInfoValuesList.indexOf(key)];
                modifiedValue = intent.getStringExtra("extra_base_info_modify_display_value");
            }else{
            	modifiedValue = value;
            }
            saveSelection(key, value);
            lastSettingView.setSubTitle(modifiedValue);
        }
    }
	
	private void saveSelection(String key, String value){
		if(params == null){
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}

	@Background
	void loadData() {
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		try {
			List<ItemIdValuePair> dataList = finder.listHotDomains();
			onDataLoaded(dataList);
		} catch (Exception e) {
			onHandleException(e);
		}
	}

	@UiThread
	void onDataLoaded(List<ItemIdValuePair> list) {
		if (list != null) {
			// The header appears only for a non-empty list; an empty list still gets an adapter.
			if(list.size()>0){
				tvHotSearch.setVisibility(View.VISIBLE);
			}
			GridViewAdapter adapter = new GridViewAdapter(this, list);
			adapter.setmGridviewButtonClickListener(this);
			gvHotSubjects.setAdapter(adapter);
		}
	}

	@Override
	public void onItemButtonClick(int pos) {
		ItemIdValuePair item = (ItemIdValuePair) gvHotSubjects.getAdapter().getItem(pos);
		Bundle bundle = new Bundle();
		// The tapped cell's id becomes the subject. The loop below skips any saved subject, so the
		// cell's subject wins.
		bundle.putString(getString(R.string.str_key_subject),CGUtil.buildSubjectsParams(new String[]{String.valueOf(item.getIdValuePair().getId())}));
		if(params != null){
			for(String key: params.keySet()){
				if(key.equals(getString(R.string.str_key_subject))){
					continue;
				}
				bundle.putString(key, params.get(key));
			}
		}
		
		AppDelegate.getInstance().goToActivityWithBundleForResult(this, "com.meldero.law.action.ACTIVITY_FIND_RESULT", bundle);
	}

}
