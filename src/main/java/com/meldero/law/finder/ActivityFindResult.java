/*
 * Shows the lawyers that match the city, work-years and subject filters passed in as intent
 * extras. Once views are bound, init shows progress and starts loadData on a background thread.
 * loadData queries the lawyer finder with the current session id and hands the list to
 * onDataLoaded on the UI thread, or passes a failure to onHandleException. A tapped row opens a
 * detail screen chosen by the signed-in account's role.
 */
package com.meldero.law.finder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.AdapterFindLawyerResult;
import com.meldero.law.relationship.AdapterFindLawyerResult.ItemRelationInfo;
import com.meldero.law.relationship.RelationInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 找律师的结果列表
 * 
 */
@EActivity(R.layout.activity_find_result)
public class ActivityFindResult extends ActivityBase
{
	// 可选的过滤条件 --> 从Bundle中传值 无需Bundle.getXXXExtra()
	@Extra
	String cityId;

	@Extra
	String workYears;

	@Extra
	String subject;

	// 无律师结果
	@ViewById(R.id.tv_no_result)
	TextView tvNoResult;

	/** 律师列表 */
	@ViewById(R.id.list_result)
	ListView mListView;

	/** 律师列表的自定义适配器 */
	private AdapterFindLawyerResult mRelationshipAdapter;

	@AfterViews
	void init()
	{
		setActivityTitle(R.string.find_lawyer_result);
		showProgress();
		loadData();
	}

	@Background
	void loadData()
	{
		ILawyerFinder finder = AppDelegate.getInstance().getLawyerFinder();
		IAccountManager manager = AppDelegate.getInstance()
				.getAccountManager();

		// A null or empty extra becomes 0; for example, cityId "12" gives 12. subject is not
		// parsed and is passed through as-is, possibly null.
		int cityid = TextUtils.isEmpty(cityId) ? 0 : Integer.valueOf(cityId);
		int work = TextUtils.isEmpty(workYears) ? 0 : Integer
				.valueOf(workYears);

		// Any exception raised while querying, including one from getSessionId, which is evaluated
		// inside the try, ends in onHandleException rather than onDataLoaded.
		try
		{
			List<RelationInfo> result = finder.findLawyers(cityid, subject,
					work, manager.getSessionId());
			onDataLoaded(result);
		} catch (Exception e)
		{
			onHandleException(e);
		}
	}
	
	@UiThread
	void onDataLoaded(List<RelationInfo>dataList){
		hideProgress();
		
		// A null list changes nothing beyond hiding the progress. An empty list shows the
		// no-result text and still installs an empty adapter.
		if (dataList != null)
		{
			if(dataList.size() == 0){
				// 无结果界面
				tvNoResult.setVisibility(View.VISIBLE);
			}
			
			// The list is presized to the result count, and each RelationInfo is wrapped in
			// arrival order.
			List<ItemRelationInfo> itemList = new ArrayList<ItemRelationInfo>(dataList.size());
			for(RelationInfo rf : dataList){
				itemList.add(new ItemRelationInfo(rf));
			}
			mRelationshipAdapter = new AdapterFindLawyerResult(this , itemList);
			mListView.setAdapter(mRelationshipAdapter);
		}
		
	}
	
	/**
	 * 
	 * 用户列表项被点击
	 */
	@ItemClick(R.id.list_result)
	void onRelationItemClicked(int position)
	{
		
		// The item is read back from the list's adapter, so the cast relies on that adapter being
		// the AdapterFindLawyerResult set in onDataLoaded.
		ItemRelationInfo mItemRelation = (ItemRelationInfo) mListView.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		
		int uid = mItemRelation.getRelationInfo().getUid();
		int role = AppDelegate.getInstance().getAccountManager().getRole();
		
		if (role == 1) // 律师账号：查看好友详情
		{
			bundle.putInt("extra_relation_uid", uid);
			
			AppDelegate.getInstance().goToActivityWithBundleForResult(this,
					"com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
		}
		else // 普通用户账号：查看好友详情
		{
			// The user-detail screen receives the same uid key as the lawyer branch, plus role 1,
			// extra_is_view_personnal_info false and the detail info type.
			bundle.putInt("extra_relation_uid", uid);
			bundle.putInt("extra_relation_role", 1);
			bundle.putBoolean("extra_is_view_personnal_info", false);
			bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
			
			AppDelegate.getInstance().goToActivityWithBundleForResult(this,
					"com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
		}
	}
}
