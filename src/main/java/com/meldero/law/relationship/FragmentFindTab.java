/*
 * Shows fixed entry rows above a list of items fetched page by page, plus rows that open other
 * screens. init builds a fresh adapter, resets pageNumber and requests the first page; each load
 * runs off the main thread and hands its result back through onLoadFindTabItems, which advances
 * pageNumber only when a page brings items. The XListView footer calls onLoadMore to repeat the
 * same load, and errors go through onHandleException, which also stops the footer's spinner. The
 * public-facing row fetches a web address in the background, then opens it in a web view screen.
 */
package com.meldero.law.relationship;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.FindTabItemWebInfo;
import com.meldero.law.my.FragmentTools_;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_find_tab)
public class FragmentFindTab extends FragmentBase implements XListView.IXListViewListener {

    @ViewById(R.id.layout_action_bar)
    RelativeLayout viewBar;

    /* 微信公众号 */
    @ViewById(R.id.layout_find_tab_weixin_public)
    RelativeLayout tLayoutWeiXinPublic;

    @ViewById(R.id.view_cut_line_top)
    View cutLineTop;
    @ViewById(R.id.layout_find_tab_fixed_item)
    LinearLayout lyFixedItem;
    @ViewById(R.id.view_cut_line_bottom)
    View cutLineBottom;

    /* 法律论坛 */
    @ViewById(R.id.layout_find_tab_legal_forum)
    RelativeLayout tLayoutLegalForum;

    /* 推荐工具 */
    @ViewById(R.id.layout_find_tab_recommend_tool)
    RelativeLayout tLayoutRecommendTool;

    /* 与公众 */
    @ViewById(R.id.layout_find_tab_with_the_public)
    RelativeLayout tLayoutWithThePublic;
    
    @ViewById(R.id.list_view_data)
    XListView mListView;

    AdapterFindTabItem mAdapter;
    /* the next page of business items to load, from 1 */
    int pageNumber = 1;

    @AfterViews
    void init() {

        TextView tvTitle = (TextView) viewBar.findViewById(R.id.tv_title);
        ImageView imgLogo = (ImageView) viewBar.findViewById(R.id.iv_logo);
        ImageButton imgBack = (ImageButton) viewBar.findViewById(R.id.ib_back);
        TextView tvRight = (TextView) viewBar.findViewById(R.id.btn_right);

        // Only the title stays visible in this tab's action bar.
        imgLogo.setVisibility(View.INVISIBLE);
        imgBack.setVisibility(View.INVISIBLE);
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setPadding(10, 10, 10, 10);

        // rows open their pages through the adapter's own click; only load-more is offered
        mAdapter = new AdapterFindTabItem(getActivity(), new ArrayList<FindTabItemWebInfo>());
        // init runs again whenever the view is recreated, so paging restarts at page 1 alongside
        // the new empty adapter.
        pageNumber = 1;
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        loadFindTabItems();
    }

    @Background
    void loadFindTabItems() {
        try {
            // pageNumber is read here on the background thread; in this class it is written only
            // by init and onLoadFindTabItems.
            onLoadFindTabItems(getAppDelegate().getLawyerServiceManager().listFindTabItem(pageNumber));
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    @UiThread
    void onLoadFindTabItems(List<FindTabItemWebInfo> list) {
        mListView.stopLoadMore();
        // An empty first page shows nothing; an empty later page, say page 3, tells the user there
        // is no more.
        if (list.isEmpty()) {
            if (pageNumber > 1) {
                showToast(R.string.str_find_tab_load_more_empty);
            }
        } else {
            // Example: page 1 returns 20 items, so pageNumber becomes 2 and load-more stays on; if
            // page 2 returns 7, pageNumber becomes 3 and the footer is turned off.
            pageNumber++;
            mAdapter.addAll(list);
        }
        // a full page of 20 may have more after it
        mListView.setPullLoadEnable(list.size() == 20);
    }

    @Override
    public void onRefresh() {
        // pull-to-refresh is off
    }

    @Override
    public void onLoadMore() {
        loadFindTabItems();
    }

    /**
     * Runs on the main thread through FragmentFindTab_; a failed page leaves the footer ready to
     * load it again.
     */
    @Override
    public void onHandleException(Exception e) {
        super.onHandleException(e);
        mListView.stopLoadMore();
    }

    @Click(R.id.layout_find_tab_recommend_tool)
    void toRecommendTool() {
        getAppDelegate().viewActivity(getActivity(), FragmentTools_.class, getString(R.string.str_tool));
    }

    @Click(R.id.layout_find_tab_with_the_public)
    void toWithThePublic() {
        showProgress();
        loadEnterpriseAllianceUrl();
    }

    @Background
    void loadEnterpriseAllianceUrl() {
        try {
            // On failure both calls below are posted to the main thread in this order, so the
            // progress dialog closes before the error is handled.
            String url = getAppDelegate().getCommonManager()
                    .getBusinessUrl("business");
            onLoadUrl(url);
        } catch (Exception e) {
            hideProgress();
            onHandleException(e);
        }
    }

    @UiThread
    void onLoadUrl(String url) {
        hideProgress();
        // An empty or null address only closes the progress dialog; otherwise the bundle carries
        // the address, a title and canGoBack to the web view screen opened by its action string.
        if (!TextUtils.isEmpty(url)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("extra_webview_url", url);
            mBundle.putString("extra_title", getString(R.string.str_V2_besinese_cooperation));
            mBundle.putBoolean("canGoBack", true);
            AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
        }
    }
}
