/*
 * Shows the lawyer recommended for an enterprise service. After views are bound, initView shows a
 * loading animation and starts loadData on a background thread with the service id and promotion
 * type from the arguments. Results come back through UI-thread methods. A success fills the lawyer
 * panel, caches the lawyer as a stranger contact and clears the host activity's fragment stack;
 * error code 40020 shows a no-match dialog; other errors go to the shared exception handler, which
 * closes the fragment. Tapping the panel opens a detail page or a conversation depending on the
 * lawyer's tag, then finishes the activity.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.exception.CommonException;
import com.meldero.law.http.enterprise.RecommendedLawyerInfo;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EFragment(R.layout.fragment_enterprise_recommended_lawyer)
public class FragmentEnterpriseRecommendedLawyer extends FragmentBase {
    /**
     * Argument keys read in initView; a missing value reads as 0.
     */
    public static final String EXTRA_SERVICE_ID = "service_id";
    public static final String EXTRA_PROMOTION_TYPE = "promotion_type";

    @ViewById(R.id.vg_matched_lawyer_info)
    LinearLayout vgMatchedLawyerInfo;

    @ViewById(R.id.iv_avatar)
    ImageView ivAvatar;

    @ViewById(R.id.tv_lawyer_name)
    TextView tvLawyerName;

    @ViewById(R.id.tv_subject_text)
    TextView tvSubjectText;

    @ViewById(R.id.tv_broadcasting_count)
    TextView tvBroadcastingCount;

    @ViewById(R.id.tv_average_score)
    TextView tvAverageScore;

    @ViewById(R.id.tv_adoption_rate)
    TextView tvAdoptionRate;

    @ViewById(R.id.img_loading)
    ImageView imgLoading;

    @ViewById(R.id.vg_loading)
    LinearLayout vgLoading;


    /**
     * Set in initView by casting the host activity, so this fragment must be hosted by
     * ActivityEnterpriseServiceMatchingLawyer_ or the cast throws ClassCastException.
     */
    private ActivityEnterpriseServiceMatchingLawyer_ parentActivity;

    /**
     * Last recommendation that loaded successfully; stays null until onDataLoaded gets a non-null
     * result, and onInfoClick checks it.
     */
    RecommendedLawyerInfo mRecommendedLawyerInfo;

    @AfterViews
    void initView() {
        setTitle(R.string.str_enterprise_recommended_lawyer_title);
        parentActivity = (ActivityEnterpriseServiceMatchingLawyer_) getActivity();

        // Loading is shown before the request so the empty info panel stays hidden while waiting.
        showLoading();
        Bundle bundle = getArguments();
        // Without arguments no request is made; when there are arguments, the request uses city id
        // 1.
        if(bundle != null) {
            int serviceId = bundle.getInt(EXTRA_SERVICE_ID,0);
            int promotionType = bundle.getInt(EXTRA_PROMOTION_TYPE,0);

            //获取律师信息
            loadData(1, serviceId, promotionType);
        }
    }


    @UiThread
    void showLoading() {
        // The info panel is hidden, not removed, while the spinner animates.
        vgMatchedLawyerInfo.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(
                getActivity(),
                R.anim.custom_progress_dialog);

        imgLoading.startAnimation(animation);
    }

    @UiThread
    void hideLoading() {
        // Depends on showLoading having started the animation first, since getAnimation returns
        // the animation that startAnimation set.
        imgLoading.getAnimation().cancel();
        imgLoading.clearAnimation();
        vgLoading.setVisibility(View.INVISIBLE);
        vgMatchedLawyerInfo.setVisibility(View.VISIBLE);
    }

    @Background
    void loadData(int cityId, int serviceId,int promotionType) {
        // Runs off the UI thread, so results go back only through the UI-thread methods
        // onDataLoaded and onLoadDataField.
        try {
            RecommendedLawyerInfo info = getAppDelegate().getEnterpriseManager().recommendLawyer(
                    cityId,
                    serviceId,
                    promotionType,
                    getAppDelegate().getAccountManager().getSessionId());
            onDataLoaded(info);
        } catch (Exception e) {
            if (e instanceof CommonException) {
                CommonException mCommonException = (CommonException)e;
                int code = mCommonException.getCode();
                switch (code) {
                    // Code 40020 means no lawyer matched: the fragment stays open and a close
                    // dialog is shown instead of the generic error handling.
                    case 40020:
                        onLoadDataField();
                    break;
                    default:
                        // Any other server error goes to the shared handler, whose callback closes
                        // this fragment through the host activity.
                        onHandleException(e, new IHttpExceptionCallback() {
                            @Override
                            public void onHttpExceptionCallback() {
                                parentActivity.finishFragment();
                            }
                        });
                    break;
                }
            }
            else {
                // Exceptions that are not CommonException take the same path as unknown codes.
                onHandleException(e, new IHttpExceptionCallback() {
                    @Override
                    public void onHttpExceptionCallback() {
                        parentActivity.finishFragment();
                    }
                });
            }

        }
    }

    @UiThread
    void onLoadDataField() {
        // Both the progress dialog and the inline loading animation are cleared before the
        // no-match dialog appears.
        hideProgress();
        hideLoading();
        showCustomDialoOneButtonClose(R.string.str_no_matching_to_a_lawyer);
    }

    @UiThread
    void onDataLoaded(RecommendedLawyerInfo info) {
        hideLoading();
        // A null result only hides the loading view, leaving the panel visible with its layout
        // text and mRecommendedLawyerInfo unchanged.
        if (info != null) {
            //缓存一个陌生人
            cacheStrangerInfo(info.getLeanId(), info.getUid(), info.getName(), info.getAvatar());
            mRecommendedLawyerInfo = info;

            ImageLoader.getInstance().displayImage(info.getAvatar(), ivAvatar);
            tvLawyerName.setText(info.getName());
            // Each figure is passed as the format argument of its string resource, for example the
            // subject text into str_enterprise_recommended_lawyer_subject.
            tvSubjectText.setText(getString(R.string.str_enterprise_recommended_lawyer_subject,info.getSubjectText()));
            tvBroadcastingCount.setText(getString(R.string.str_enterprise_recommended_lawyer_broadcasting_count, info.getBroadcastingCount()));
            tvAverageScore.setText(getString(R.string.str_enterprise_recommended_lawyer_average_score, info.getAverageScore()));
            tvAdoptionRate.setText(getString(R.string.str_enterprise_recommended_lawyer_adoption_rate, info.getAdoptionRate()));

            // The host's fragment stack is cleared only after a non-null result has been
            // displayed.
            parentActivity.clearFragmentStack();
        }
    }

    void cacheStrangerInfo(String leanId, int uid, String name, String photoUrl) {
        //缓存一个陌生人
        if (!getAppDelegate().getRelationshipHelper().hasCachedLeanCloudId(leanId) )  {
            IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
            relationship.setObjectId(leanId);
            relationship.setObjectUid(uid);
            relationship.setObjectName(name);
            relationship.setObjectPhotoUrl(photoUrl);
            relationship.setHasRelation(false);
            getAppDelegate().getRelationshipHelper().cacheStrangerInfo(relationship);
        }
    }

    @Click(R.id.vg_matched_lawyer_info)
    void onInfoClick() {
        if(mRecommendedLawyerInfo != null) {
            // Tag 1 opens the detail page; any other tag opens a conversation, flagged as a
            // custom-service lawyer only for tag 2, so tag 3 gives false.
            if(mRecommendedLawyerInfo.getTag() == 1) {
                // open the lawyer's detail page
                Bundle bundle = new Bundle();
                bundle.putInt("extra_relation_uid", mRecommendedLawyerInfo.getUid() );
                bundle.putString("extra_leancloud_id", mRecommendedLawyerInfo.getLeanId());
                Intent itt = new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2");
                itt.putExtras(bundle);
                startActivity(itt);
            }
            else {
                Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
                intent.putExtra("talker_id", mRecommendedLawyerInfo.getLeanId());
                intent.putExtra("talker_name", mRecommendedLawyerInfo.getName());
                intent.putExtra("talker_uid", mRecommendedLawyerInfo.getUid());
                boolean isCustomLawyer = mRecommendedLawyerInfo.getTag() == 2;
                intent.putExtra("extra_custom_service_lawyer", isCustomLawyer);
                startActivity(intent);
            }
        }

        // The host activity is finished after any tap, including one made before data has loaded,
        // when no screen is started.
        getActivity().finish();
    }
}
