/*
 * Shows the profile details of one person in a scroll view: counts, rates, type, years, office,
 * licence or school and degree, field and introduction. initView reads the uid, an optional
 * leanCloudId and the type labels, then calls loadData. loadData checks the network and fetches
 * the profile off the UI thread, and onDataLoaded fills the views on the UI thread. The info and
 * uid fields are shared with toComplaint, which opens the complaint screen only after a profile
 * has loaded.
 */
package com.meldero.law.services;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.scrollable.BaseScrollableFragment;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.StringUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lawyer_detail_info)
public class FragmentLawyerInfo extends BaseScrollableFragment {

    @ViewById(R.id.tv_office) TextView tv_office;
    @ViewById(R.id.layout_office) ViewGroup layout_office;
    @ViewById(R.id.tv_lisence) TextView tv_lisence;
    @ViewById(R.id.layout_school) ViewGroup layout_school;
    @ViewById(R.id.tv_field) TextView tv_field;
    @ViewById(R.id.scrollview) ScrollView scrollview;
    @ViewById(R.id.tv_broadcasting_count) TextView tv_broadcasting_count;
    @ViewById(R.id.tv_school) TextView tv_school;
    @ViewById(R.id.layout_degree) ViewGroup layout_degree;
    @ViewById(R.id.tv_work_years) TextView tv_work_years;
    @ViewById(R.id.tv_degree) TextView tv_degree;
    @ViewById(R.id.tv_user_type) TextView tv_user_type;
    @ViewById(R.id.layout_lisence) ViewGroup layout_lisence;
    @ViewById(R.id.tv_average_score) TextView tv_average_score;
    @ViewById(R.id.tv_adoption_rate) TextView tv_adoption_rate;
    @ViewById(R.id.tv_intro) TextView tv_intro;

    /**
     * Last loaded profile; it stays null until a load succeeds, and toComplaint checks that.
     */
    LawyerInfoDetail info;
    String[] typeArray;
    /**
     * Replaced from the intent in initView. With the -10001 lookup it is overwritten by the uid in
     * the returned profile.
     */
    int uid = -1;
    String leanCloudId;

    @AfterViews
    void initView() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        uid = bundle.getInt("extra_relation_uid");
        leanCloudId = bundle.getString("extra_leancloud_id");
        // Labels indexed by user type minus 2; see onDataLoaded.
        typeArray = getResources().getStringArray(R.array.base_info_detaile_modify_lawyer_type);
        loadData();
    }

    @Background
    void loadData() {
        IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();
        IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();

        try {
            // If this check throws, no request is made and control goes straight to
            // onHandleException.
            CGUtil.checkNetworkAvailable(getActivity());
            // A uid of -10001 together with a non-null leanCloudId selects lookup by that id, and
            // the returned uid is then kept so later calls use it. Any other uid, or a null
            // leanCloudId, uses the numeric lookup.
            if(uid == -10001 && leanCloudId != null){
                info = manager.viewLawyerInfomation(leanCloudId, accountManager.getSessionId());
                uid = info.getUid();
            }else {
                info = manager.viewLawyerInfomation(uid, accountManager.getSessionId());
            }
            onDataLoaded(info);
        } catch (Exception e) {
            onHandleException(e);
        }
    }

    @UiThread
    void onDataLoaded(LawyerInfoDetail info) {
        setSpannableString(tv_broadcasting_count, R.string.str_lawyer_info_detail_broadcasting_count, String.valueOf(info.getBroadcastingCount()));
        setSpannableString(tv_adoption_rate, R.string.str_lawyer_info_detail_adoption_rate, info.getAdoptionRate());
        setSpannableString(tv_average_score, R.string.str_lawyer_info_detail_average_score, String.valueOf(info.getAverageScore()));

        // User type 2 shows the school and degree rows and hides office and licence; every other
        // type shows the reverse.
        switchLayout(info.getUserType() == 2);

        // Types from 2 upward map to typeArray[type - 2], and lower types fall back to entry 0.
        // Example: type 3 picks index 1, and type 1 picks index 0. The array needs at least type -
        // 1 entries.
        setText(tv_user_type, info.getUserType() >= 2 ? typeArray[info.getUserType() - 2] : typeArray[0]);
        setText(tv_work_years, info.getWorkYearsText());
        setText(tv_office, info.getOffice());
        setText(tv_school, info.getOffice());
        setText(tv_lisence, info.getLicense());
        setText(tv_degree, info.getDegree());
        setText(tv_field, info.getSubjectText());
        // A null or empty introduction is replaced by the default text resource.
        setText(tv_intro, TextUtils.isEmpty(info.getIntro()) ? getString(R.string.str_introduction_default) : info.getIntro());

        // Asks for a new layout pass so the scroll view measures the newly set text.
        scrollview.requestLayout();
    }

    private void setText(TextView tv, String text){
        // Views absent from the layout are skipped rather than dereferenced.
        if(tv != null) tv.setText(text);
    }

    private void setSpannableString(TextView tv, int resId, String text){
        // Builds the text from the resId template with the value coloured by StringUtils; unlike
        // setText, this needs a non-null view.
        tv.setText(StringUtils.getColorSpannableString(getActivity(), resId, text));
    }
    
    private void switchLayout(boolean isVolunteer){
        layout_office.setVisibility(isVolunteer ? View.GONE : View.VISIBLE);
        layout_lisence.setVisibility(isVolunteer ? View.GONE : View.VISIBLE);
        layout_school.setVisibility(isVolunteer ? View.VISIBLE : View.GONE);
        layout_degree.setVisibility(isVolunteer ? View.VISIBLE : View.GONE);
    }
    
    @Click(R.id.img_complaint)
    void toComplaint(){
        // Does nothing until a profile has loaded.
        if (info == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("extra_name", info.getName());
        // Sends the resolved uid, which is the profile's own uid when the leanCloudId lookup was
        // used.
        bundle.putInt("extra_uid", uid);
        AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_COMPLAINT", bundle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scrollview != null && scrollview.canScrollVertically(direction);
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
    }

    @UiThread
    public void onHandleException(Exception e, IHttpExceptionCallback callback) {
        ((ActivityBase)getActivity()).onHandleException(e, callback);
    }
}
