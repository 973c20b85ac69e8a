/*
 * Shows news articles in a pull-to-refresh list, with the article categories laid out as tabs.
 * After the views are bound, the categories are fetched in the background, the tab bar is built on
 * the UI thread and the first category's page is requested. Each page result then clears or
 * extends mListNews, depending on whether a refresh is running. onRefresh and onLoadMore set their
 * flags, move pageNumber and raise mRequestSeq before loading, and mHandler's MSG_NORMAL_STATE
 * stops the list's indicators and clears both flags.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.common.ICommonManager;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.bean.ArticleListItemEntity;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@EFragment(R.layout.fragment_news_information)
public class FragmentNewsInformation extends FragmentBase implements XListView.IXListViewListener, AdapterNewsInformationTabBar.OnItemClickListener {
	
	@ViewById(R.id.list_view_news_information)
	XListView mListView;
	
	@ViewById(R.id.horizontal_scroll_view)
	NavigationHorizontalScrollView mNewsInformationTab;
	
	@ViewById(R.id.view_cut_line_top)
	View viewCutLineTop;
	
	private List<ArticleListItemEntity> mListNews = new ArrayList<ArticleListItemEntity>();
	private AdapterNewsInformation mAdapterListNews;
	/**
	 * 1-based page passed to getArticleList; load-more raises it before the request, and it is
	 * lowered again if that page fails or comes back empty.
	 */
	private int pageNumber = 1;
	/**
	 * Category id used by refresh and load-more; the first category once loaded, then the clicked tab's.
	 */
	private int newsCindTab = 0;
	private ICommonManager mManagerCommon = AppDelegate.getInstance().getCommonManager();
	
	private boolean onLoadMoreFlag = false;
	private boolean onRefreshFlag = false;
	/**
	 * Raised by each refresh or load-more; a news list response from an older request is dropped.
	 */
	private volatile int mRequestSeq = 0;
	//文章详情回调
	private static final int REQUEST_CODE_NEWS_HAS_BEEN_DELETED = 2016;
	private static final int RESPONSE_CODE_NEWS_HAS_BEEN_DELETED = 2015;

	@AfterViews
	void afterViews(){
		mAdapterListNews=new AdapterNewsInformation(getActivity(), mListNews);
		mListView.setAdapter(mAdapterListNews);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// The progress is hidden in onLoadNewsList or on a failure, not when the categories
		// arrive.
		showProgress();
		loadData();
	}
	
	/**
	 * 请求文章分类列表
	 */
	@Background
	void loadData(){
		// A failure while loading categories hides the progress and stops here, so no news list is
		// requested.
		try {
			onLoadData(mManagerCommon.getArticleCategories());
		} catch (Exception e) {
			hideProgress();
			onHandleException(e);
		}
	}
	
	@UiThread
	void onLoadData(List<IdValuePair> list){
		AdapterNewsInformationTabBar adapter = new AdapterNewsInformationTabBar(getActivity(), list, this);
		mNewsInformationTab.setAdapter(adapter);
		// Needs at least one category; the first one is loaded and becomes newsCindTab.
		loadNewsList(newsCindTab = list.get(0).getId());
	}
	
	/**
	 * 请求文章列表
	 */
	@Background
	void loadNewsList(int newTypeId){
		// Snapshot taken before the request. Example: a load-more taken at seq 3 is superseded
		// when a refresh raises it to 4, so only the refresh's page or error is handled.
		final int seq = mRequestSeq;
		try {
			List<ArticleListItemEntity> list = mManagerCommon.getArticleList(newTypeId,pageNumber);
			if(seq == mRequestSeq){
				onLoadNewsList(list);
			}
		} catch (Exception e) {
			if(seq != mRequestSeq){
				return;
			}
			// Only user-started loads roll back: a failed load-more of page 2 returns pageNumber
			// to 1, so the next try asks for page 2 again. The indicators are stopped through
			// mHandler because this runs off the UI thread.
			if(onLoadMoreFlag || onRefreshFlag){
				if(pageNumber > 1){
        			pageNumber--;
        		}
        		mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
			}
			hideProgress();
			onHandleException(e);
		}
	}
	
	/**
	 * Created with the fragment, so messages sent from loadNewsList's background thread are
	 * handled where the XListView can be touched.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NORMAL_STATE){ 
				mListView.stopLoadMore();
				mListView.stopRefresh();
				onLoadMoreFlag = false;
				onRefreshFlag = false;
			}
		};
    };
    private final static int MSG_NORMAL_STATE = 1000;

	@UiThread
	void onLoadNewsList(List<ArticleListItemEntity> list){
		hideProgress();
		// A refresh replaces the list instead of appending and stamps the refresh header with the
		// current time.
		if(onRefreshFlag){
			mListNews.clear();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = df.format(new Date());
			mListView.setRefreshTime(time);
		}
		mHandler.sendEmptyMessage(MSG_NORMAL_STATE);
		// An empty page after the first means there is no more, so the page number is stepped
		// back; an empty first page swaps the list for its empty view.
		if (list.size() == 0) {
    		if(pageNumber > 1){
    			pageNumber--;
    			showToast(R.string.str_find_tab_load_more_empty);
    		}else{
    			mListView.setDrawableTop(R.drawable.icon_no_question);
    			viewCutLineTop.setVisibility(View.GONE);
    			mListView.emptyView.setVisibility(View.VISIBLE);
    			mListView.setVisibility(View.GONE);
    		}
		}else{
			viewCutLineTop.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mListView.emptyView.setVisibility(View.GONE);
			mListNews.addAll(list);
			mAdapterListNews.notifyDataSetChanged();
			
		}
		// Load-more is offered only for a full page of exactly 20 items; 19 disables it.
		mListView.setPullLoadEnable((list.size() == 20) ? true : false);
	}
	
	/**
	 * 文章详情
	 * @param position
	 */
	@ItemClick(R.id.list_view_news_information)
	void xListViewItemClick(int position){
		// Row positions run one ahead of mListNews, so row 1 opens element 0.
		if(mListNews.size()>0){
			Bundle bundle=new Bundle();
			bundle.putInt("extra_news_information_id", mListNews.get(position-1).getId());
			AppDelegate.getInstance().goToActivityWithBundleForResult(getActivity(), "com.meldero.law.action.ACTIVITY_NEWS_INFORMATION_DETAIL", bundle, REQUEST_CODE_NEWS_HAS_BEEN_DELETED);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESPONSE_CODE_NEWS_HAS_BEEN_DELETED && requestCode == REQUEST_CODE_NEWS_HAS_BEEN_DELETED){
			onRefresh();
		}
	}

	@Override
	public void onNativeItemClick(int id) {
		// Clicking the current tab does nothing; any other tab becomes newsCindTab and is reloaded
		// from page 1.
		if(newsCindTab != id){
			newsCindTab = id;
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a refresh runs, but allowed during a load-more, whose result the raised
		// mRequestSeq then drops.
		if(!onRefreshFlag){
			showProgress();
    		onRefreshFlag = true;
    		mRequestSeq++;
    		pageNumber = 1;
    		loadNewsList(newsCindTab);
		}
	}

	@Override
	public void onLoadMore() {
		// Refused while either load runs, so pageNumber moves by at most one per pending request.
		if(!onLoadMoreFlag && !onRefreshFlag){
			showProgress();
    		onLoadMoreFlag = true;
    		mRequestSeq++;
    		pageNumber++;
    		loadNewsList(newsCindTab);
		}
	}

}
