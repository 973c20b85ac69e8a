/*
 * Shows a summary of one person's profile, covering answer count, adoption rate, score, order
 * count, an info block, introduction and field, and sets the screen title. init reads the uid and
 * optional leanCloudId from the activity intent and starts loadData. loadData checks the network
 * and fetches the profile off the UI thread, then onDataLoaded fills the views on the UI thread.
 * freshViews fills the same views from values a caller supplies, and tapping the introduction
 * opens a screen carrying the text currently shown.
 */
package com.meldero.law.services;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.utils.CGUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lawyer_introduction)
public class FragmentLawyerIntroduction extends FragmentBase
{

    @ViewById(R.id.tv_count_answer_number)
    TextView tvNumberAnswer;

    @ViewById(R.id.tv_count_adopt_rate)
    TextView tvAdoptRate;
    @ViewById(R.id.tv_count_adopt_score)
    TextView tvScore;
    @ViewById(R.id.tv_count_order_number)
    TextView tvNumberOrder;
    @ViewById(R.id.tv_info)
    TextView tvInfo;
    @ViewById(R.id.tv_introduction)
    TextView tvIntroduction;
    @ViewById(R.id.tv_subject)
    TextView tvSubject;


    LawyerInfoDetail info;
    /**
     * Starts at -1, is replaced from the intent, and is overwritten by the profile's uid after a
     * leanCloudId lookup.
     */
    int uid = -1;
    String leanCloudId;

    @SuppressWarnings("ConstantConditions")
    @AfterViews
    void init()
    {
        setTitle(R.string.setting_ta_intro);
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        uid = bundle.getInt("extra_relation_uid");
        leanCloudId = bundle.getString("extra_leancloud_id");

        loadData();
    }

    @Background
    void loadData()
    {
        IRelationshipManager manager = AppDelegate.getInstance().getRelationshipManager();
        IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();

        try
        {
            CGUtil.checkNetworkAvailable(getActivity());
            // A uid of -10001 with a non-null leanCloudId looks the profile up by that id and
            // adopts its uid; otherwise the numeric uid is used.
            if (uid == -10001 && leanCloudId != null)
            {
                info = manager.viewLawyerInfomation(leanCloudId, accountManager.getSessionId());
                uid = info.getUid();
            } else
            {
                info = manager.viewLawyerInfomation(uid, accountManager.getSessionId());
            }
            onDataLoaded(info);
        } catch (Exception e)
        {
            // Any failure, including the network check, lands here, and onDataLoaded is not
            // called.
            onHandleException(e);
        }
    }

    @UiThread
    void onDataLoaded(LawyerInfoDetail info)
    {
        hideProgress();
        tvNumberAnswer.setText(String.valueOf(info.getBroadcastingCount()));
        tvAdoptRate.setText(info.getAdoptionRate());
        // A zero score shows the no-score text; any other value is formatted into the score
        // template.
        if (info.getAverageScore() != 0)
        {
            tvScore.setText(getString(R.string.str_detail_answer_user_score_text, String.valueOf(info
                    .getAverageScore())));
        } else
        {
            tvScore.setText(getString(R.string.str_detail_answer_user_score_null));
        }
        tvNumberOrder.setText(String.valueOf(info.getSoldTimes()));
        String infoStr;
        // User type 2 uses the two-field format; other types use the four-field format with mobile
        // and email passed as null, so those two lines are always skipped.
        if (info.getUserType() == 2)
        {
            infoStr = buildInfo(info.getOffice(), info.getDegree());
        } else
        {
            infoStr = buildInfo(info.getOffice(), info.getLicense(), null, null);
        }
        tvInfo.setText(infoStr);
        // The introduction view keeps its current text when the intro is null or empty.
        if (info.getIntro() != null && !info.getIntro().equals("")){
            tvIntroduction.setText(info.getIntro());
        }
        tvSubject.setText(info.getSubjectText());
    }

    /**
     * Fills the same views as onDataLoaded from values the caller has already built. It does not
     * call hideProgress, and it must be called on the UI thread after the views are bound. As in
     * onDataLoaded, an empty intro leaves the current introduction text in place.
     */
    public void freshViews(LawyerInfoDetail info,String infoStr, String intro, String subject){
        tvNumberAnswer.setText(String.valueOf(info.getBroadcastingCount()));
        tvAdoptRate.setText(info.getAdoptionRate());
        if (info.getAverageScore() != 0)
        {
            tvScore.setText(getString(R.string.str_detail_answer_user_score_text, String.valueOf(info
                    .getAverageScore())));
        } else
        {
            tvScore.setText(getString(R.string.str_detail_answer_user_score_null));
        }
        tvNumberOrder.setText(String.valueOf(info.getSoldTimes()));
        tvInfo.setText(infoStr);
        if (intro != null && !intro.equals("")){
            tvIntroduction.setText(intro);
        }
        tvSubject.setText(subject);
    }

    @Click(R.id.layout_introduction)
    void onClickIntroduction() {
        Bundle bundle = new Bundle();
        // Passes whatever is displayed, so before a load, or when the intro was empty, this is the
        // view's earlier text.
        bundle.putString("extra_lawyer_introduction", tvIntroduction.getText().toString());
        AppDelegate.getInstance().goToActivityWithBundle(getActivity(), "com.meldero.law.action.ACTIVITY_LAWYER_INTRODUCTION", bundle);
    }

    /**
     * Each non-empty field adds its label, its value and a newline, while null or empty fields add
     * nothing. Example: ("A", "") gives the school label, then A and a newline; two empty fields
     * give an empty string.
     */
    private String buildInfo(String school, String degree)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (!(TextUtils.isEmpty(school)))
        {
            stringBuilder.append(getString(R.string.str_colon_school));
            stringBuilder.append(school + "\n");
        }
        if (!(TextUtils.isEmpty(degree)))
        {
            stringBuilder.append(getString(R.string.str_colon_degree));
            stringBuilder.append(degree + "\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Same pattern for up to four fields in office, license, mobile, email order. Example: office
     * "X", license "Y" and null mobile and email give two labelled lines, each ending in a
     * newline.
     */
    private String buildInfo(String office, String license, String mobile, String email)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (!(TextUtils.isEmpty(office)))
        {
            stringBuilder.append(getString(R.string.str_colon_office));
            stringBuilder.append(office + "\n");
        }
        if (!(TextUtils.isEmpty(license)))
        {
            stringBuilder.append(getString(R.string.str_colon_license));
            stringBuilder.append(license + "\n");
        }
        if (!(TextUtils.isEmpty(mobile)))
        {
            stringBuilder.append(getString(R.string.str_colon_mobile));
            stringBuilder.append(mobile + "\n");
        }
        if (!(TextUtils.isEmpty(email)))
        {
            stringBuilder.append(getString(R.string.str_colon_email));
            stringBuilder.append(email + "\n");
        }
        return stringBuilder.toString();
    }

}
