/*
 * Shows the services returned for the current session as a choice screen: the first three fill
 * fixed featured tiles and the rest fill a list below them. afterViews hides the content, sets the
 * title and starts loadData on a worker thread. loadData hands the list to onDataLoaded on the UI
 * thread, which binds the tiles and the list and only then reveals the content. Tiles and list
 * rows both lead to toServiceDetail, which opens the lawyer-matching screen with the service id
 * and a flag for which part of the screen was tapped. A failed load hides progress and passes the
 * error to onHandleException, whose callback closes the host activity.
 */
package com.meldero.law.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@EFragment(R.layout.fragment_enterprise_service_choose_service)
public class FragmentEnterpriseServiceChooseService extends FragmentBase  {
	
	@ViewById(R.id.user_enterprise_service_imageview_imgRight_bottom)
	ImageView imgRightBottom;
	
	@ViewById(R.id.user_enterprise_service_imageview_imgLeft)
	ImageView imgLeft;
	
	@ViewById(R.id.user_enterprise_service_imageview_imgRight_top)
	ImageView imgRightTop;
	
	@ViewById(R.id.layout_fragment_enterprise_service_choose_service)
	LinearLayout layout;
	
	@ViewById(R.id.user_enterprise_service_textview_left_name)
	TextView tvServiceNameLeft;
	
	@ViewById(R.id.user_enterprise_service_textview_left_price)
	TextView tvServicePriseLeft;
	
	@ViewById(R.id.lv_recommanded_enterprise_service)
	ListView lvEnterpriseService;
	
	@ViewById(R.id.layout_service_left)
	RelativeLayout rLayoutServiceLeft;
	
	@ViewById(R.id.layout_service_right_bottom)
	RelativeLayout rLayoutServiceRightBottom;
	
	@ViewById(R.id.user_enterprise_service_textview_right_service_price_bottom)
	TextView tvServicePriseRightBottom;
	
	@ViewById(R.id.user_enterprise_service_textview_right_service_name_bottom)
	TextView tvServiceNameRightBottom;
	
	@ViewById(R.id.layout_service_right_top)
	RelativeLayout rLayoutServiceRightTop;
	
	@ViewById(R.id.user_enterprise_service_textview_right_service_name_top)
	TextView tvServiceNameRightTop;
	
	@ViewById(R.id.user_enterprise_service_textview_right_service_price_top)
	TextView tvServicePriseRightTop;
	
	RecommandedEnterpriseServiceAdapter adapter;
	
	@AfterViews
	void afterViews()
	{
		// The content stays hidden while loading runs, and it stays hidden if onDataLoaded throws
		// before its last line.
		layout.setVisibility(View.GONE);
		setTitle(R.string.title_choose_enterprise_service);
		loadData();
	}
	
	/**
	 * Re-applies this screen's title each time the fragment is shown again after being hidden,
	 * because afterViews sets it only once.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			setTitle(R.string.title_choose_enterprise_service);
		}
	}
	
	@Background
	void loadData() {
		// Runs off the UI thread and makes the request with the account manager's current session
		// id. Any exception ends in the catch block, where progress is hidden before the error is
		// handled. The callback finishes the host activity, so the user does not stay on a screen
		// with no data.
		try {
			List<EnterpriseServiceInfo> list = getAppDelegate().getEnterpriseManager().listCompanyServices(
					getAppDelegate().getAccountManager().getSessionId());
			onDataLoaded(list);	
		} catch (Exception e) {
			hideProgress();
			onHandleException(e,new IHttpExceptionCallback() {
				
				@Override
				public void onHttpExceptionCallback() {
					getActivity().finish();
				}
			});
		}
	}
	
	@UiThread
	void onDataLoaded(List<EnterpriseServiceInfo> list)
	{
		// Adds a blank footer as wide and tall as the list, with isSelectable false, so a tap on
		// it fires no item click. No header is added, so click positions index the adapter
		// directly. A new footer is added on every call.
		View footView = new View(getActivity());
		footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		lvEnterpriseService.addFooterView(footView, null, false);
		
		// the first three services are shown as featured tiles, the rest go into the list
		this.info1 = list.get(0);
		// The list must hold at least three entries. With two, list.get(2) throws
		// IndexOutOfBoundsException, which the UI-thread wrapper logs, and the content stays
		// hidden.
		this.info2 = list.get(1);
		this.info3 = list.get(2);
		
		tvServiceNameLeft.setText(info1.getName());
		// The price is cast to int and formatted into the str_price_yuan_nian resource; the other
		// two tiles use the same pattern.
		tvServicePriseLeft.setText(getString(R.string.str_price_yuan_nian,(int)info1.getPrice()));
		ImageLoader.getInstance().displayImage(info1.getImage(), imgLeft, 
				CGUtilImageLoaderOptions.getOptionServiceIcon());
		// Each tile gets the shared listener only after info1 to info3 are all assigned, so
		// onClick never reads a null service.
		rLayoutServiceLeft.setOnClickListener(listener);	
		
		tvServiceNameRightTop.setText(info2.getName());
		tvServicePriseRightTop.setText(getString(R.string.str_price_yuan_nian,(int)info2.getPrice()));
		ImageLoader.getInstance().displayImage(info2.getImage(), imgRightTop, 
				CGUtilImageLoaderOptions.getOptionServiceIcon());
		rLayoutServiceRightTop.setOnClickListener(listener);
		
		tvServiceNameRightBottom.setText(info3.getName());
		tvServicePriseRightBottom.setText(getString(R.string.str_price_yuan_nian,(int)info3.getPrice()));
		ImageLoader.getInstance().displayImage(info3.getImage(), imgRightBottom, 
				CGUtilImageLoaderOptions.getOptionServiceIcon());
		rLayoutServiceRightBottom.setOnClickListener(listener);
		
		// Entries from index 3 on feed the list: five services give two rows, and exactly three
		// give an empty list. subList returns a view backed by the received list, so the adapter
		// shares its storage.
		adapter = new RecommandedEnterpriseServiceAdapter(
				getActivity(), list.subList(3, list.size()));
		lvEnterpriseService.setAdapter(adapter);
		layout.setVisibility(View.VISIBLE);
	}
	
	@ItemClick(R.id.lv_recommanded_enterprise_service)
	void chooseService(int position)
	{
		// Because no header is added, the position is the index in the sublist, so position 0 is
		// the fourth service overall. Passing false marks a pick from the list rather than a tile.
		EnterpriseServiceInfo info = adapter.getItem(position);
		toServiceDetail(info, false);
	}

	/**
	 * One listener serves the three tiles and picks the service by the clicked view's id; any
	 * other id is ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.layout_service_left:
				toServiceDetail(info1, true);
				break;
				
			case R.id.layout_service_right_top:
				toServiceDetail(info2, true);
				break;
				
			case R.id.layout_service_right_bottom:
				toServiceDetail(info3, true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The featured services, bound in onDataLoaded and read by the listener; they are null until
	 * data has loaded.
	 */
	private EnterpriseServiceInfo info1,info2,info3;
	
	private void toServiceDetail(EnterpriseServiceInfo info,boolean isTop)
	{
		// Packs the extras for the matching-lawyer screen; isTop is true for a featured tile and
		// false for a list row.
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_service_top", isTop);
		bundle.putInt("extra_service_id", info.getId());
		// Stores TextUtils.isEmpty of the promotion text, so the value is true when the
		// description is null or empty. For example, "" gives true and "10% off" gives false.
		bundle.putBoolean("extra_service_promotion_desc",TextUtils.isEmpty(info.getPromotionDesc()));
		bundle.putInt("extra_service_promotion_type",info.getPromotionType());
		AppDelegate.getInstance().goToActivityWithBundle(getActivity(),
				"com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE_MATCHING_LAWYER", bundle);
	}
}
