/*
 * Shows a pick list for one profile field and returns the tapped item to the caller. init() sets
 * the title from the extras and starts loadData on a background thread. loadData gets lawyer-life
 * or area lists through the lawyer finder, or builds gender and degree lists from string arrays,
 * and hands the result to initView on the UI thread. A tap stores the item's id and text in the
 * extras bundle and returns that bundle as the result.
 */
package com.meldero.law.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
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

@EActivity(R.layout.activity_base_info_modify_of_lawyer_list)
public class ActivityBaseInfoModifyOfLawyerList extends ActivityBase{

	@ViewById(R.id.listview_baseinfo_modify_lawyer) CGCustomListViewEmpty listView;
	@ViewById(R.id.view_lawyer_list_top) View viewTop;
		
	@AfterViews
	void init() {
		Bundle bundle = getIntent().getExtras();
		String titleFromFinder = bundle.getString("extra_base_info_modify_title_from_finder");
		// A title supplied by the finder caller takes precedence; otherwise attestation mode uses
		// the plain title and profile mode wraps it in the modify format string.
		if (null != titleFromFinder) {
			setActivityTitle(titleFromFinder);
		} else {
			if(bundle.getString("extra_base_info_modify_type_modify_or_attestation").equals("extra_base_info_modify_type_lawyer_attestation")) {
				String title = bundle.getString("extra_base_info_modify_title");
				setActivityTitle(title);
			} else {
				String title = bundle.getString("extra_base_info_modify_title");
				setActivityTitle(getString(R.string.setting_my_myself_detail_modify,title));
			}
		}
		// Progress is shown before the background load, and initView hides it whatever comes back.
		showProgress();
		loadData();
	}
	
	@SuppressWarnings("deprecation")
	@Background
	void loadData() {
		String key = getIntent().getExtras().getString("extra_base_info_modify_type");
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		String[] arrayKeys = getResources().getStringArray(R.array.base_info_detaile_modify_list_keys);
		try {
			// Checked first, so without a network no branch runs and the exception path below
			// handles the error and then finishes the screen.
			CGUtil.checkNetworkAvailable(this);
			// arrayKeys[0] selects lawyer lives and arrayKeys[2] selects gender; any key matching
			// neither these nor the degree key, including arrayKeys[1], loads areas.
			if(key.equals(arrayKeys[0])){
				List<ItemIdValuePair> listData = finder.listLawyerLifes();
				initView(listData);
			} else if(key.equals(arrayKeys[2])) { // 获取性别
				String[] arrayGenders = getResources().getStringArray(R.array.base_info_detaile_modify_show_window_gender);
				List<ItemIdValuePair> listData = new ArrayList<ItemIdValuePair>(arrayGenders.length);
				for (int i = 0; i < arrayGenders.length; i ++) {
					ItemIdValuePair.IdValuePair mIdValuePair = new ItemIdValuePair.IdValuePair();
					// Ids start at 1 in array order, so the first entry gets id 1 and the second
					// id 2; these ids are what onListClick returns.
					mIdValuePair.setId(i + 1);
					mIdValuePair.setValue(arrayGenders[i]);
					listData.add(new ItemIdValuePair(mIdValuePair));
				}
				initView(listData);
			} else if(key.equals(getString(R.string.str_key_degree))) { // 获取学历
				String[] arrayGenders = getResources().getStringArray(R.array.base_info_detaile_modify_show_window_degree);
				List<ItemIdValuePair> listData = new ArrayList<ItemIdValuePair>(arrayGenders.length);
				for (int i = 0; i < arrayGenders.length; i ++) {
					ItemIdValuePair.IdValuePair mIdValuePair = new ItemIdValuePair.IdValuePair();
					mIdValuePair.setId(i + 1);
					mIdValuePair.setValue(arrayGenders[i]);
					listData.add(new ItemIdValuePair(mIdValuePair));
				}
				initView(listData);
			} else { // 获取意向地
				List<ItemIdValuePair> listData = finder.listAreas();
				initView(listData);
			}
		} catch (Exception e) {
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					// Closes the screen once the error has been handled, since there is nothing to
					// pick.
					finish();
				}
			});
		}
	}	
	
	@UiThread
	void initView(List<ItemIdValuePair> listData){
		hideProgress();
		// A null list is treated as a network error that closes the screen, while an empty list
		// shows the empty-state message instead.
		if(listData == null) {
			showErrorDialog(R.string.msg_network_error_check_network, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					finish();
					dialog.dismiss();
				}
			});
		}else if(listData != null && listData.size() > 0) {
			viewTop.setVisibility(View.VISIBLE);
			AdapterBaseInfoModifyList adapter = new AdapterBaseInfoModifyList(this, listData);
			listView.setAdapter(adapter);
		} else {
			listView.setDrawableTop(R.drawable.icon_no_evaluation);
			listView.setMessageOnEmptyData(R.string.str_empty, null);
		}
	}
	
	@ItemClick(R.id.listview_baseinfo_modify_lawyer)
	void onListClick(int position){
		ItemIdValuePair mItem = (ItemIdValuePair)(listView.getAdapter().getItem(position));
		int itemId = mItem.getIdValuePair().getId();
		String itemValue = mItem.getIdValuePair().getValue();
		LogUtils.d("activity", "itemId:"+itemId+",itemValue:"+itemValue);
		
		// The chosen id goes under the value key used for saving and the text under a separate
		// display key; picking the second gender entry yields "2" plus its label.
		Bundle bundle = getIntent().getExtras();
		// 为了修改保存修改后的服务器保存的值
		bundle.putString("extra_base_info_modify_value", String.valueOf(itemId));
		// 为了界面显示
		bundle.putString("extra_base_info_modify_display_value", itemValue);
		
		AppDelegate.getInstance().setReslutParentActivityWithBudle(this, bundle);
	}
}
