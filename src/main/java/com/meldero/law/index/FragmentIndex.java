/*
 * Builds the home screen: the first refresh fetches hot service categories on a background thread,
 * then on the UI thread fills a three-column grid and reveals the page. Only after that succeeds
 * does it start two more background loads, one for the top picture carousel and one for the
 * featured lawyer row, each finishing on the UI thread. The carousel shares listDataImgUrl, the
 * dots array and a runnable posted on viewHandler that advances the pager every 3000 ms. Page
 * changes and lifecycle callbacks restart or stop that timer. Clicks open other screens through
 * action strings with bundle extras.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.CustomScrollView;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.http.HomeObject;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.index.AdapterGridViewIndexHotSearch.GridviewButtonClickListener;
import com.meldero.law.index.AdapterGridViewIndexRealNameLawyer.GridviewImageViewClickListener;
import com.meldero.law.index.AdapterImageView.CallBackImageTopLawyerClick;
import com.meldero.law.index.AdapterImageView.ItemHomeObject;
import com.meldero.law.my.FragmentTools_;
import com.meldero.law.services.ILawyerServiceManager;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_index)
public class FragmentIndex extends FragmentBase implements
        GridviewButtonClickListener, CallBackImageTopLawyerClick, GridviewImageViewClickListener
{

	/**
	 * Root scrolling container; afterView hides it and onLoadData shows it again only when hot
	 * categories arrive as a non-null list.
	 */
	@ViewById(R.id.cgstomScrollView_index_layout)
	CustomScrollView customLayout;

	/** 快速咨询 */
	@ViewById(R.id.index_textView_quick_consultation)
	TextView tvQuickConsultation;

	/** 网友提问 */
	@ViewById(R.id.index_textView_net_friend_ask_questions)
	TextView tvNetFriendQuestions;

	/** 企业服务 */
	@ViewById(R.id.index_textView_enterprise_service)
	TextView tvEnterpriseService;

	/** 律师答复 */
	@ViewById(R.id.index_textView_ask_lawyer)
	TextView tvAskLawyer;

	/** 找律师 */
	@ViewById(R.id.index_textView_find_lawyer)
	TextView tvFindLawyer;

	/** 推荐工具 */
	@ViewById(R.id.index_textView_recommended_tool)
	TextView tvRecommendTool;

	/** 实名律师 */
	@ViewById(R.id.layout_real_name_lawyer)
	LinearLayout lyRealName;

	/** 实名律师详细GridView */
	@ViewById(R.id.gv_real_name_lawyer)
	GridView gvRealNameLawyer;

	/** 热门主题gridview */
	@ViewById(R.id.gv_hot_subjects)
	GridView gvHotSubjects;

	/** 图片/律师广播图 */
	@ViewById(R.id.viewpager)
	ViewPager viewPager;

	/**
	 * Holds the page indicator dots; initDot rebuilds its children each time pictures are loaded.
	 */
	@ViewById(R.id.layout_dot)
	LinearLayout layoutDots;
	private ImageView dot;
	/**
	 * One dot per carousel picture, indexed by page position; the current page's dot is the one
	 * set disabled, so the selector drawable shows the disabled state as "current".
	 */
	private ImageView[] dots;

	/** 法务资讯 */
	@ViewById(R.id.index_textView_news_information)
	TextView tvNewsInforMation;

	/** 引入ActionBar布局 */
	@ViewById(R.id.layout_action_bar)
	RelativeLayout viewBar;

	/**
	 * Shared by loadData, loadDataHomePicture and loadLawyers so that only the first failure among
	 * them calls onHandleException; it is never reset, so later failures in those three only hide
	 * the progress.
	 */
	private boolean hasShowDialog = false;
	/**
	 * Written on a background thread by loadDataHomePicture and then read on the UI thread by the
	 * adapter, initDot and the page listener.
	 */
	private List<ItemHomeObject> listDataImgUrl = new ArrayList<ItemHomeObject>();
	private AdapterImageView mAdapter;

	/**
	 * Milliseconds between automatic carousel page changes, also used each time the timer is
	 * restarted.
	 */
	private final int autoChangeTime = 3000;
	/**
	 * Auto-advance task; stays null until onLoadDataHomePicture creates it.
	 */
	private Runnable runnable;

	/**
	 * Runs after the views are injected: hides the logo, back and right button of the included
	 * action bar, wires the shared click listener, then starts the first load.
	 */
	@AfterViews
	void afterView()
	{
		// 设置标题
		TextView tvTitle =
		        (TextView) viewBar.findViewById(R.id.tv_title);
		ImageView imgLogo =
		        (ImageView) viewBar.findViewById(R.id.iv_logo);
		ImageButton imgBack =
		        (ImageButton) viewBar
		                .findViewById(R.id.ib_back);
		TextView tvRight =
		        (TextView) viewBar.findViewById(R.id.btn_right);
		imgLogo.setVisibility(View.INVISIBLE);
		imgBack.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
		tvTitle.setPadding(10, 10, 10, 10);
		// Kept hidden so a half-filled page is not shown before the hot categories load.
		customLayout.setVisibility(View.GONE);
		tvAskLawyer.setOnClickListener(listener);
		tvFindLawyer.setOnClickListener(listener);
		tvRecommendTool.setOnClickListener(listener);
		tvQuickConsultation.setOnClickListener(listener);
		tvEnterpriseService.setOnClickListener(listener);
		tvNetFriendQuestions.setOnClickListener(listener);
		tvNewsInforMation.setOnClickListener(listener);
		refreshData();
	}

	/**
	 * Shared by all seven shortcut text views; it dispatches on the clicked view's id.
	 */
	private OnClickListener listener =
	        new OnClickListener()
	        {

		        @Override
		        public void onClick(View v)
		        {
			        // A fresh bundle per click; only the two consult cases put anything in it.
			        Bundle bundle = new Bundle();
			        switch (v.getId())
			        {
				        // Quick consultation and online consultation open the same action and
				        // differ only by the extra value, 3 here and 2 below.
				        case R.id.index_textView_quick_consultation:
					        /** 快速咨询 */
					        bundle.putInt(
					                "extra_base_info_modify_or_consult",
					                3);
					        AppDelegate.getInstance()
					                .goToActivityWithBundle(
					                        getActivity(),
					                        "com.meldero.law.action.ACTIVITY_CONSULT",
					                        bundle);
					        break;
				        case R.id.index_textView_net_friend_ask_questions:// 网友提问
					        AppDelegate.getInstance()
					                .goToActivity(
					                        getActivity(),
					                        "com.meldero.law.action.ACTIVITY_QUESTION_LIST");
					        break;
				        case R.id.index_textView_enterprise_service:// 企业服务
					        // Uses a plain implicit intent through startActivity instead of the
					        // AppDelegate helpers used by the other cases.
					        startActivity(new Intent(
					                "com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE"));
					        break;
				        case R.id.index_textView_ask_lawyer:// 在线咨询
					        bundle.putInt(
					                "extra_base_info_modify_or_consult",
					                2);
					        AppDelegate.getInstance()
					                .goToActivityWithBundle(
					                        getActivity(),
					                        "com.meldero.law.action.ACTIVITY_CONSULT",
					                        bundle);
					        break;
				        case R.id.index_textView_find_lawyer:// 找律师
					        AppDelegate.getInstance()
					                .goToActivity(
					                        getActivity(),
					                        "com.meldero.law.action.ACTIVITY_FIND_LAWYERS");
					        break;
				        case R.id.index_textView_recommended_tool:// 推荐工具
					        // Tools and news open fragment classes through viewActivity, each with
					        // a title taken from string resources.
					        getAppDelegate()
					                .viewActivity(
					                        getActivity(),
					                        FragmentTools_.class,
					                        FragmentIndex.this
					                                .getString(R.string.str_tool));
					        break;
				        case R.id.index_textView_news_information:
					        getAppDelegate().viewActivity(
					                getActivity(),
					                FragmentNewsInformation_.class,
					                getString(R.string.str_V2_news_information));
				}

			}
		};

	/**
	 * Loads only while isFirstLoaded is true, so after the hot categories arrive, later calls only
	 * return; if loadData fails the flag stays true and the next call tries again.
	 */
	@Override
	@UiThread
	public void refreshData()
	{
		if (isFirstLoaded)
		{
			showProgress();
			loadData();
		}
	}

	/**
	 * Cleared only in onLoadData, whether or not the list was null.
	 */
	boolean isFirstLoaded = true;

	/**
	 * Runs on a background thread; any exception from the finder is caught here and reported at
	 * most once through hasShowDialog.
	 */
	@Background
	void loadData()
	{
		ILawyerFinder finder =
		        AppDelegate.getInstance()
		                .getLawyerFinder();
		try
		{
			List<ItemIdValuePair> list =
			        finder.listHotService();
			// Hands the result to the UI thread, where the grid is built.
			onLoadData(list);
		}
		catch (Exception e)
		{
			hideProgress();
			if (hasShowDialog == false)
			{
				hasShowDialog = true;
				onHandleException(e);
			}
		}
	}

	/**
	 * Runs on the UI thread; when the list is null the page stays hidden, and because
	 * isFirstLoaded is already false, refreshData will not retry.
	 */
	@UiThread
	void onLoadData(List<ItemIdValuePair> list)
	{
		hideProgress();
		isFirstLoaded = false;
		// 设置热门主题
		if (list != null)
		{
			AdapterGridViewIndexHotSearch hotSearchAdapter =
			        new AdapterGridViewIndexHotSearch(getActivity(),
			                list);
			hotSearchAdapter
			        .setmGridviewButtonClickListener(this);
			// Hot categories are always laid out in three columns, whatever their count.
			gvHotSubjects.setNumColumns(3);
			gvHotSubjects.setAdapter(hotSearchAdapter);
			// 全局显示
			customLayout.setVisibility(View.VISIBLE);
			// Pictures and lawyers start only after the hot categories succeed; both run in the
			// background in parallel, and each hides the progress itself.
			loadDataHomePicture();
			loadLawyers();
		}
	}

	/**
	 * 热门分类响应
	 */
	@Override
	public void onItemButtonClick(int pos)
	{
		// Looks up the tapped category through the grid's adapter and forwards its id as the
		// service receiver id, starting the target screen for a result.
		ItemIdValuePair item =
		        (ItemIdValuePair) gvHotSubjects.getAdapter().getItem(pos);
		Bundle bundle = new Bundle();
		bundle.putInt(
		        "extra_service_receiver_id",
		        item.getIdValuePair().getId());
		AppDelegate.getInstance().goToActivityWithBundleForResult(
		        getActivity(),
		        "com.meldero.law.action.ACTIVITY_SHOW_HOT_SUBJECT_SERVICE",
		        bundle);
	}

	/** 加载ImageView */
	@Background
	void loadDataHomePicture()
	{
		// Fetches the carousel pictures on a background thread and wraps each one for the image
		// adapter.
		ILawyerServiceManager serviceManager =
		        AppDelegate.getInstance()
		                .getLawyerServiceManager();
		try
		{
			List<HomeObject> list =
			        serviceManager.getHomePictures();
			// 清除数据
			if (listDataImgUrl != null)
			{
				listDataImgUrl.clear();
			}
			// A null result makes this loop throw, which the catch below handles like any other
			// load failure.
			for (HomeObject item : list)
			{
				listDataImgUrl.add(new ItemHomeObject(item));
			}
			onLoadDataHomePicture();
		}
		catch (Exception e)
		{
			hideProgress();
			if (hasShowDialog == false)
			{
				hasShowDialog = true;
				onHandleException(e);
			}
		}
	}

	/**
	 * 主页顶部广告图
	 */
	@UiThread
	void onLoadDataHomePicture()
	{
		hideProgress();
		// The click callback reads the picture's type code: 1 opens the address in the web view, 2
		// treats it as a lawyer id, 3 as a news item id; an empty address does nothing.
		mAdapter =
		        new AdapterImageView(getActivity(), listDataImgUrl,
		                new CallBackImageTopLawyerClick()
		                {
			                @Override
			                public void onCallBackClick(View v,
			                        String addressUrl, int type)
			                {
				                if (!TextUtils.isEmpty(addressUrl))
				                {
					                // 如果是网页地址则跳转到WebView进行加载
					                if (1 == type)
					                {
						                Bundle mBundle = new Bundle();
						                mBundle.putString(
						                        "extra_webview_url",
						                        addressUrl);
						                mBundle.putString(
						                        "extra_title",
						                        getString(R.string.app_name));
						                mBundle.putBoolean(
						                        "canGoBack",
						                        true);
						                AppDelegate.getInstance()
						                        .goToActivityWithBundle(
						                                getActivity(),
						                                "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW",
						                                mBundle);
					                }
					                else if (2 == type)// 如果地址为律师ID类型则跳转到指定律师页面
						                {
						                Bundle bundle = new Bundle();
						                // The address string is parsed into the integer lawyer id
						                // expected by the detail screen.
						                int idLawyer =
						                        Integer.valueOf(addressUrl);
						                bundle.putInt(
		                                        "extra_relation_uid",
		                                        idLawyer);
						                bundle.putBoolean(
		                                        "extra_is_view_personnal_info",
		                                        false);
						                AppDelegate.getInstance()
						                        .goToActivityWithBundle(
						                                getActivity(),
						                                "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2",
						                                bundle);
					                }
					                else if (3 == type)
					                {
						                Bundle bundle = new Bundle();
						                bundle.putInt(
		                                        "extra_news_information_id",
		                                        (Integer.valueOf(addressUrl)));
						                AppDelegate.getInstance()
						                        .goToActivityWithBundle(
						                                getActivity(),
						                                "com.meldero.law.action.ACTIVITY_NEWS_INFORMATION_DETAIL",
						                                bundle);
					                }
				                }
			                }
		                });
		// The dots are built before the adapter and listener are set, so dots exists when
		// onPageSelected first calls setCurDot.
		initDot();
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
		// 自动播放
		runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// 发消息切换到下一页
				int which = viewPager.getCurrentItem() + 1;
				if (which >= mAdapter.getCount())
				{
					which = 0;
				}
				viewHandler.sendEmptyMessage(which);
			}
		};
		// Starts the first countdown as soon as the carousel is ready.
		viewHandler.postDelayed(runnable, autoChangeTime);
	}

	/**
	 * 加载律师数据
	 */
	@Background
	void loadLawyers()
	{
		// Fetches the featured lawyers on a background thread; errors go through the same
		// once-only dialog gate.
		ILawyerServiceManager serviceManager =
		        AppDelegate.getInstance()
		                .getLawyerServiceManager();
		try
		{
			List<HomeObject> list =
			        serviceManager.getHomeLawyers();
			onLoadLawyers(list);
		}
		catch (Exception e)
		{
			hideProgress();
			if (hasShowDialog == false)
			{
				hasShowDialog = true;
				onHandleException(e);
			}
		}
	}

	/**
	 * 处理获取到的律师数据
	 */
	@UiThread
	void onLoadLawyers(List<HomeObject> list)
	{
		hideProgress();
		// A null or empty list leaves the lawyer section with whatever visibility the layout gives
		// it.
		if (list != null && list.size() != 0)
		{
			// Gives each lawyer one column of equal width across the screen; for example, a 1080
			// px wide display with 4 lawyers gives 270 px columns. The grid's height is set to the
			// same value, so it shows one row of square cells.
			int length = list.size();
			// 屏幕的宽度
			WindowManager wm =
			        getActivity().getWindowManager();
			int gridworeViewWidth =
			        wm.getDefaultDisplay().getWidth();
			// 计算每个item 的宽度
			int itemWidth = gridworeViewWidth / length;
			// 计算所占用的空间大小
			LinearLayout.LayoutParams lp =
			        new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.MATCH_PARENT,
			                itemWidth);
			gvRealNameLawyer.setLayoutParams(lp);
			// 设置列宽
			gvRealNameLawyer.setColumnWidth(itemWidth);
			// 设置为不拉伸
			gvRealNameLawyer
			        .setStretchMode(GridView.NO_STRETCH);
			// 设置列的个数
			gvRealNameLawyer.setNumColumns(length);
			// 设置布局为居中
			gvRealNameLawyer.setGravity(Gravity.CENTER_HORIZONTAL
			        | Gravity.CENTER_VERTICAL);
			// 根据大小进行适配
			AdapterGridViewIndexRealNameLawyer adapter =
			        new AdapterGridViewIndexRealNameLawyer(
			                getActivity(), list, this);
			gvRealNameLawyer.setAdapter(adapter);
			lyRealName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 用户单击律师头像进入个人资料详情界面
	 */
	@Override
	public void onItemImageViewClick(int pos)
	{
		// Takes the lawyer id from the tapped item's access address, parses it to an int and opens
		// the lawyer detail screen in read mode (not the user's own profile).
		AdapterGridViewIndexRealNameLawyer adapter =
		        (AdapterGridViewIndexRealNameLawyer) gvRealNameLawyer
		                .getAdapter();
		HomeObject item =
		        (HomeObject) adapter.getItem(pos);
		String uid = item.getAccessAddress();
		Bundle bundle = new Bundle();
		int idLawyer = Integer.valueOf(uid);
		bundle.putInt(
		        "extra_relation_uid",
		        idLawyer);
		bundle.putBoolean(
		        "extra_is_view_personnal_info",
		        false);
		AppDelegate.getInstance().goToActivityWithBundle(
		        getActivity(),
		        "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
	}

	/**
	 * Required by CallBackImageTopLawyerClick and does nothing here; the carousel uses its own
	 * anonymous callback instead.
	 */
	@Override
	public void onCallBackClick(View v, String addressWeb,
	        int type)
	{

	}

	/**
	 * 企业联盟
	 */
	@Background
	void loadEnterpriseAllianceUrl()
	{
		// Fetches the URL stored under the "business" key and opens it in the web view; unlike the
		// home loaders, every failure here is passed to onHandleException.
		try
		{
			String plianceURL =
			        getAppDelegate().getCommonManager()
			                .getBusinessUrl(
			                        "business");
			onLoadUrl(plianceURL);
		}
		catch (Exception e)
		{
			hideProgress();
			onHandleException(e);
		}
	}

	@UiThread
	void onLoadUrl(String url)
	{
		hideProgress();
		// A null or empty URL opens nothing.
		if (!TextUtils.isEmpty(url))
		{
			// 如果是网页地址则跳转到WebView进行加载
			Bundle mBundle = new Bundle();
			mBundle.putString(
			        "extra_webview_url", url);
			mBundle.putString(
			        "extra_title",
			        getString(
			                R.string.str_V2_besinese_cooperation));
			mBundle.putBoolean(
			        "canGoBack",
			        true);
			AppDelegate.getInstance().goToActivityWithBundle(
			        getActivity(),
			        "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
		}
	}

	/**
	 * Replaces any old dots with one per picture, marking the first dot as current to match page
	 * 0.
	 */
	private void initDot()
	{
		LinearLayout.LayoutParams layoutParams =
		        new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.WRAP_CONTENT,
		                LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in raw pixels, not density units.
		layoutParams.setMargins(4, 3, 4, 3);
		// 清除数据
		if (layoutDots != null)
		{
			layoutDots.removeAllViews();
		}
		// Sized from the picture list at this moment, so setCurDot indexes stay valid until the
		// next rebuild.
		dots = new ImageView[listDataImgUrl.size()];
		for (int i = 0; i < listDataImgUrl.size(); i++)
		{
			dot = new ImageView(getActivity());
			dot.setLayoutParams(layoutParams);
			dot.setBackgroundResource(
			        R.drawable.selector_guide_point);
			dots[i] = dot;
			dots[i].setTag(i);
			if (i == 0)
			{
				dots[i].setEnabled(false);
			}
			else
			{
				dots[i].setEnabled(true);
			}
			layoutDots.addView(dots[i]);

		}
	}

	ViewPager.OnPageChangeListener myOnPageChangeListener =
	        new ViewPager.OnPageChangeListener()
	        {
		        @Override
		        public void onPageScrollStateChanged(int arg0)
		        {
		        }

		        @Override
		        public void onPageScrolled(int arg0,
		                float arg1, int arg2)
		        {
		        }

		        @Override
		        public void onPageSelected(int position)
		        {
			        int which = position;
			        // The modulo keeps the index within the dots array; for example, position 5
			        // with 4 pictures maps to dot 1.
			        setCurDot(which % listDataImgUrl.size());
			        // Removing before posting restarts the full 3-second countdown after any page
			        // change, including manual swipes, and keeps only one pending tick.
			        viewHandler.removeCallbacks(runnable);
			        viewHandler.postDelayed(runnable,
			                autoChangeTime);
		        }
	        };

	// 当前的viewpager的指示页
	private void setCurView(int position)
	{
		// Ignores negative positions, and positions past the adapter count, once an adapter
		// exists.
		if (mAdapter != null && (position < 0 || position > mAdapter.getCount()))
		{
			return;
		}
		if (position >= 0)
		{
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Only one dot, the one at positon, ends up disabled; every other dot is enabled.
	 */
	private void setCurDot(int positon)
	{
		for (int i = 0; i < dots.length; i++)
		{
			if (positon == i)
			{
				dots[i].setEnabled(false);
			}
			else
			{
				dots[i].setEnabled(true);
			}
		}
	}

	/**
	 * Created when the fragment is constructed, so its messages run on that thread's looper; each
	 * message's what is the page to show.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler =
	        new Handler()
	        {
		        @Override
		        public void handleMessage(Message msg)
		        {
			        super.handleMessage(msg);
			        setCurView(msg.what);
		        }
	        };

	/**
	 * Restarts the carousel timer when the fragment comes back to the foreground.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		viewHandler.postDelayed(runnable, autoChangeTime);
	}

	@Override
	public void onPause()
	{
		// Stops the pending auto-advance so the pager does not change while the fragment is
		// paused.
		super.onPause();
		viewHandler.removeCallbacks(runnable);
	}

	/**
	 * Starts the timer when the fragment becomes visible to the user and cancels it when it is
	 * hidden.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			viewHandler.postDelayed(runnable,
			        autoChangeTime);
		}
		else
		{
			viewHandler.removeCallbacks(runnable);
		}
	}
}
