/*
 * A screen that finds a contact by numeric uid and, except for login type 2, lists recommended
 * lawyers who can be added. init picks labels from "extra_login_type" and loads recommendations in
 * the background into AdapterRecommendLawyer. The adapter's callback either opens a lawyer's
 * detail screen or adds the relationship. Adding calls the server first, then writes the local
 * record, marks the row, broadcasts a refresh and sets RESULT_OK. Searching validates the text,
 * then fetches user or lawyer detail depending on role. onNewIntent and onResume re-sync one row's
 * relation flag from extras handed back to this screen.
 */
package com.meldero.law.relationship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.RecommendedLawyer;
import com.meldero.law.http.UserInfoDetail;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_baseinfo_search_and_add_baseinfo)
public class ActivityBaseInfoSearchAndAdd extends ActivityBase {

    @ViewById(R.id.textview_search_uid)
    CGEditTextDeleteBtn edtSearch;

    @ViewById(R.id.listView_recommend_lawyers)
    CGCustomListViewEmpty mListView;

    @ViewById(R.id.layout_search_recommend_lawyer)
    LinearLayout layoutRecommend;

    private AdapterRecommendLawyer mAdapter;
    private List<AdapterRecommendLawyer.ItemRecommendedLawyer> mListData;

    /**
     * Set only in init's non-type-2 branch. loadDataUser depends on it.
     */
    private IRelationshipManager mManager;

    /**
     * Both buttons of a row report here with the lawyer's uid. The clicked view is identified by
     * comparing it with its parent's children.
     */
    AdapterRecommendLawyer.CallBackButtonClick mCallBack = new AdapterRecommendLawyer.CallBackButtonClick() {
        @Override
        public void onCallBackClick(View v, int lawyerUid) {
            View viewParent = (View) v.getParent();
            if (v.equals(viewParent.findViewById(R.id.rLayout_item_add_lawyer))) { //律师详情
                Bundle bundle = new Bundle();
                bundle.putInt("extra_relation_uid", lawyerUid);
                bundle.putBoolean("extra_is_view_personnal_info", false);
                bundle.putBoolean("extra_is_view_recommended_lawyer", true);
                AppDelegate.getInstance().goToActivityWithBundle(ActivityBaseInfoSearchAndAdd.this, "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
                // This screen closes after opening the detail screen, so the user does not return
                // to this list.
                ActivityBaseInfoSearchAndAdd.this.finish();
            } else if (v.equals(viewParent.findViewById(R.id.btn_item_add_lawyer_add))) { // 添加
                showProgress();
                doRelationOperation(false, lawyerUid);
            }
        }
    };

    @AfterViews
    void init() {
        String text = getString(R.string.client);
        String title = getString(R.string.client);

        // The intent must carry extras. Type 2 keeps the client labels and never loads
        // recommendations.
        if (getIntent().getExtras().getInt("extra_login_type") == 2) {
        } else {
            mManager = AppDelegate.getInstance().getRelationshipManager();
            text = getString(R.string.lawyer);
            title = getString(R.string.lawyer);
            layoutRecommend.setVisibility(View.VISIBLE);
            showProgress();
            loadDataUser();
        }

        // The hint and the title use the same word. For example, the default branch produces the
        // lawyer label in both.
        edtSearch.setHint(getString(R.string.hint_activity_search_add_relationship_uid, text));
        setActivityTitle(getString(R.string.title_activity_search_and_add, title));
    }

    @Background
    void loadDataUser() {
        try {
            // Runs off the UI thread. The result, or any failure, is posted back through the
            // UI-thread methods.
            List<RecommendedLawyer> listRecomendedLawyer = mManager.listRecommendedLawyers(AppDelegate.getInstance().getAccountManager().getSessionId());
            onLoadDataUser(listRecomendedLawyer);
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    @UiThread
    void onLoadDataUser(List<RecommendedLawyer> listRecomendedLawyer) {
        hideProgress();
        // An empty result hides the whole recommendation section instead of showing an empty list.
        if (listRecomendedLawyer.size() == 0) {
            layoutRecommend.setVisibility(View.GONE);
        } else {
            // The same list instance given to the adapter at creation is cleared and refilled.
            // Later loads only call notifyDataSetChanged and do not build a new adapter.
            if (mListData == null) {
                mListData = new ArrayList<AdapterRecommendLawyer.ItemRecommendedLawyer>();
            } else {
                mListData.clear();
            }
            for (RecommendedLawyer lawyer : listRecomendedLawyer) {
                mListData.add(new AdapterRecommendLawyer.ItemRecommendedLawyer(lawyer));
            }
            if (mAdapter == null) {
                mAdapter = new AdapterRecommendLawyer(this, mListData, mCallBack);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 执行添加操作
     */
    @Background
    void doRelationOperation(boolean hasRelation, int lawyerUid) {
        // Only the uid is used from the parameters. The server add must succeed before any local
        // state changes.
        IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
        IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();
        try {
            relationshipManager.addRelationship(lawyerUid, accountManager.getSessionId());
            onOperateResult(lawyerUid);
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    /**
     * 执行添加操作的返回函数
     */
    @UiThread
    void onOperateResult(int lawyerUid) {
        hideProgress();
        // If no row matches, an empty RecommendedLawyer is stored. If several rows match, the last
        // match wins.
        RecommendedLawyer info = new RecommendedLawyer();
        for (AdapterRecommendLawyer.ItemRecommendedLawyer lawyer : mListData) {
            if (lawyer.getRecommendedLawyer().getUid() == lawyerUid) {
                info = lawyer.getRecommendedLawyer();
            }
        }
        // The order is: local DB record, row flag, toast, refresh broadcast, then RESULT_OK for
        // the caller.
        addRelationship(info);
        updateListsSingleRow(mListView, lawyerUid, true);
        showToast(R.string.str_add_lawyer_success);
        sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
        setResult(Activity.RESULT_OK);
    }

    /**
     * 添加好友到DB中
     *
     * @param info
     */
    private void addRelationship(RecommendedLawyer info) {
        // Copies the lean id, uid, name, avatar, city and office into a local relationship record
        // marked as related.
        IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
        relationship.setObjectId(info.getLeanId());
        relationship.setObjectUid(info.getUid());
        relationship.setObjectName(info.getName());
        relationship.setObjectPhotoUrl(info.getAvatar());
        relationship.setObjectCityName(info.getCityName());
        relationship.setObjectOffice(info.getOffice());
        relationship.setHasRelation(true);
        AppDelegate.getInstance().getRelationshipHelper().addRelationship(relationship);
    }

    /**
     * 更新某一行
     *
     * @param listView
     * @param id
     */
    private void updateListsSingleRow(CGCustomListViewEmpty listView, long id, boolean hasRelation) {
        if (listView != null) {
            // Every row whose uid equals id is updated. The int uid widens to long for the
            // comparison.
            for (int i = 0; i < mListData.size(); i++) {
                RecommendedLawyer lawyerInfo = mListData.get(i).getRecommendedLawyer();
                if (lawyerInfo.getUid() == id) {
                    mListData.get(i).setHasRelation(hasRelation);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更换推荐律师
     */
    @Click(R.id.tv_recomend_tuijian)
    void chengeRecommendLawyers() {
        showProgress();
        loadDataUser();
    }


    /* ==========================搜索功能=============================/       **/

    @Click(R.id.view_search_button)
    void searchClick() { // 搜索
        // The text is validated before the progress indicator is shown and the number is parsed.
        String uid = edtSearch.getText().toString();
        int role = AppDelegate.getInstance().getAccountManager().getRole();
        try {
            checkSearchUID(uid, role);
            showProgress();
            // Non-numeric text such as "12a" throws NumberFormatException, and its message is
            // shown in the dialog below.
            int baseUid = Integer.valueOf(uid);
            doSearch(baseUid, role);
        } catch (Exception e) {
            showCustomDialoOneButtonClose(e.getMessage());
        }
    }

    private void checkSearchUID(String uid, int role) throws Exception {
        if (TextUtils.isEmpty(uid)) {
            // The message names the other party: role 2 is told to enter a client uid, and
            // everyone else a lawyer uid.
            if (role == 2) { // 律师
                String word = getString(R.string.client);
                throw new Exception(getString(R.string.hint_activity_search_add_relationship_uid, word));
            } else {
                String word = getString(R.string.lawyer);
                throw new Exception(getString(R.string.hint_activity_search_add_relationship_uid, word));
            }
        }
    }

    @Background
    void doSearch(int uid, int role) {
        IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();
        IAccountManager accountMagager = AppDelegate.getInstance().getAccountManager();
        String sessionId = accountMagager.getSessionId();
        try {
            // Any exception from the network check or either lookup falls into the catch below.
            CGUtil.checkNetworkAvailable(this);
            if (role == 2) {//律师
                UserInfoDetail info = manager.viewUserInfomation(uid, sessionId);
                onSearchOfUser(info, role, uid);
            } else {
                LawyerInfoDetail info = manager.viewLawyerInfomation(uid, sessionId);
                onSearchOfLawyer(info, role, uid);
            }
        } catch (Exception e) {
            hideProgress();
            if (e instanceof CommonException) {
                CommonException mCommonException = (CommonException) e;
                int code = mCommonException.getCode();
                switch (code) {
                    // Code 40400 shows a role-specific not-found dialog and returns without
                    // calling the generic handler. Every other error goes to onHandleException.
                    case 40400:
                        showCustomDialoOneButtonClose((role == 2 ? R.string.notice_not_find_user : R.string.notice_not_find_lawyer));
                        return;
                }
            }
            onHandleException(e);
        }
    }

    @UiThread
    void onSearchOfLawyer(LawyerInfoDetail lawyerInfoDetail, int role, int uid) {
        hideProgress();
        // instanceof is false for null, so a null result shows not found. A non-null result opens
        // the detail screen only when role is 1.
        if (lawyerInfoDetail instanceof LawyerInfoDetail) {
            Bundle bundle = new Bundle();
            if (role == 1) {
                bundle.putInt("extra_relation_uid", uid);
                bundle.putBoolean("extra_is_view_personnal_info", false);
                AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", bundle);
            }
        } else {
            showCustomDialoOneButtonClose(R.string.notice_not_find_lawyer);
        }
    }

    @UiThread
    void onSearchOfUser(UserInfoDetail userInfoDetail, int role, int uid) {
        hideProgress();
        // A result whose name is empty is also treated as not found.
        if (userInfoDetail instanceof UserInfoDetail && !TextUtils.isEmpty(userInfoDetail.getName().toString())) {
            Bundle bundle = new Bundle();
            if (role == 2) {
                bundle.putInt("extra_relation_uid", uid);
                bundle.putInt("extra_relation_role", 1);
                bundle.putBoolean("extra_is_view_personnal_info", false);
                bundle.putString("extra_base_info_type", "extra_base_info_type_detail");
                AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", bundle);
            }
        } else {
            showCustomDialoOneButtonClose(R.string.notice_not_find_user);
        }
    }

    /* ==========================搜索功能end=============================/       **/
    private int uid = -1;
    private boolean hasRelation = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // A missing key yields 0, not -1, so onResume would then update rows with uid 0.
        uid = bundle.getInt("extra_relation_uid");
        hasRelation = bundle.getBoolean("extra_is_view_recommended_lawyer_has_relation");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen is brought back with a new intent, marking that lawyer's row with
        // the returned relation flag.
        if (uid != -1) {
            updateListsSingleRow(mListView, uid, hasRelation);
        }
    }
}
