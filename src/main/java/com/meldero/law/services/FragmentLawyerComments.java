/*
 * Shows a paged list of comments about one person, identified by the extra_relation_uid intent
 * extra, inside a scrollable host. initView sets up the list and an empty adapter, then starts
 * loadData, which fetches one page off the main thread and hands the result to onDataLoaded on the
 * UI thread. Each load-more gesture repeats that path. The page counter is the only paging state,
 * and it advances only after a non-empty page arrives, so a failed or empty request asks for the
 * same page again.
 */
package com.meldero.law.services;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.LawyerComment;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.scrollable.BaseScrollableFragment;
import com.meldero.law.xlistview.XListView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_lawyer_detail_comments)
@TargetApi(14)
public class FragmentLawyerComments extends BaseScrollableFragment implements XListView.IXListViewListener {

    @ViewById(R.id.listview)
    XListView mListView;

    /**
     * Target uid read from the activity intent; Bundle.getInt yields 0 when the extra is absent.
     */
    int uid = -1;
    /**
     * One-based number of the next page to request; only onDataLoaded changes it.
     */
    int page = 1;
    AdapterLawyerComments adapter;
    String[] arrayLawyerEvalutions;

    @AfterViews
    void initView() {
        Intent intent = getActivity().getIntent();
        uid = intent.getExtras().getInt("extra_relation_uid");

        // Only load-more is turned on for this list; refresh is off.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        adapter = new AdapterLawyerComments(getActivity(), new ArrayList<LawyerComment>());
        mListView.setAdapter(adapter);
        loadData();
    }

    @Background
    void loadData() {
        IAccountManager account = AppDelegate.getInstance()
                .getAccountManager();
        ILawyerServiceManager manager = AppDelegate.getInstance()
                .getLawyerServiceManager();

        List<LawyerComment> list;
        try {
            list = manager.listLawyerComments(uid, page, account.getSessionId());
            // Both the success path and the failure path run on the UI thread, so the list and
            // adapter are only touched there.
            onDataLoaded(list);
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    @UiThread
    void onDataLoaded(List<LawyerComment> list) {
        mListView.stopLoadMore();
        adapter.addAll(list);
        // An empty adapter after adding means the first page came back empty, so the empty-state
        // image and message are shown. Example: page 1 returns nothing and page stays 1. When
        // earlier pages exist, an empty result only shows a no-more toast. A page with ten items
        // moves page from 1 to 2.
        if (adapter.getCount() == 0) {
            mListView.setDrawableTop(R.drawable.icon_no_evaluation);
            mListView.setMessageOnEmptyData(R.string.str_lawyer_info_detail_evaluate_no_data, null);
        }else if (list.size() == 0) {
            Toast.makeText(getActivity(), R.string.str_order_comment_not_more, Toast.LENGTH_SHORT).show();
        } else {
            page ++;
        }
    }

    @Override
    public void onRefresh() {
        Toast.makeText(getActivity(), "onRefresh", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public String getSelfTag() {
        return null;
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return null;
    }

    @UiThread
    public void onHandleException(Exception e) {
        ((ActivityBase)getActivity()).onHandleException(e);
        // Stops the load-more footer so the user can try again; page is unchanged, so the retry
        // asks for the same page.
        mListView.stopLoadMore();
    }

    @UiThread
    public void onHandleException(Exception e, IHttpExceptionCallback callback) {
        ((ActivityBase)getActivity()).onHandleException(e, callback);
    }
}
