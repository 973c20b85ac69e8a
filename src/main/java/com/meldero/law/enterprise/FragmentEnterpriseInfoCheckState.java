/*
 * Fragment, built by AndroidAnnotations from its layout, that shows a check state passed in its
 * arguments. After views are bound it reads the state code and an origin value, sets the prompt
 * text and hands the code, plus the failure reason for 40009, to the CheckProcessViewGroup. The
 * refill button opens the fill-info activity for a result, and a result of 1 from it finishes the
 * host activity.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 审核状态
 *
 */
@EFragment(R.layout.fragment_enterprise_info_check_state)
public class FragmentEnterpriseInfoCheckState extends FragmentBase {

    public static final String EXTRA_CHECK_STATE = "extra_check_state";

    public static final String EXTRA_CHECK_FAILED_REASON = "extra_check_failed_reason";

    /**
     * Request code matched in onActivityResult to recognise the refill screen's result.
     */
    public static final int REQUEST_FILL_ENTERPRISE_INFO = 1;
    @ViewById(R.id.tv_check_promption)
    TextView tvCheckPromption;

    @ViewById(R.id.tv_call_emergency_number)
    TextView tvEmergencyCall;

    @ViewById(R.id.btn_refill_enterprise_info)
    Button btnRefillEnterpriseInfo;

    @ViewById(R.id.check_process_viewgroup)
    CheckProcessViewGroup checkProcessViewGroup;

    @ViewById(R.id.tv_check_failed_reason)
    TextView tvCheckResultFailedPromption;

    /**
     * Stays -1 until aftetViews runs, then becomes 0 if the argument is missing; only 11 is passed
     * on when refilling.
     */
    private int extra_from_where=-1;

    @AfterViews
    void aftetViews() {
        setTitle(R.string.title_enterprise_info_check);

        int check_state = getArguments().getInt(EXTRA_CHECK_STATE);
        extra_from_where=getArguments().getInt("extra_enterprise_from_where");
        // Only 40008 and 40009 configure the screen; any other code leaves the views as inflated
        // and never calls setCheckResult.
        if(check_state == 40008)
        {
            tvCheckPromption.setText(getString(R.string.tv_check_promption));
            tvCheckResultFailedPromption.setVisibility(View.GONE);
            checkProcessViewGroup.setCheckResult(check_state, null);
        }
        else if(check_state == 40009)
        {
            tvCheckPromption.setText(getString(R.string.tv_prompt_call_emergency_number));
            tvCheckResultFailedPromption.setVisibility(View.VISIBLE);
            btnRefillEnterpriseInfo.setVisibility(View.VISIBLE);
            checkProcessViewGroup.setCheckResult(check_state, getArguments().getString(EXTRA_CHECK_FAILED_REASON));
        }
    }

    @Click(R.id.tv_call_emergency_number)
    void callEmergencyNumber() {
        // The dialled number is the label text between the first ':' and any second one.
        String[] number = tvEmergencyCall.getText().toString().split(":");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ number[1]));
        startActivity(intent);
    }

    @Click(R.id.btn_refill_enterprise_info)
    void reFillEnterpriseInfo() {
        // Always sends extra_view_action 1, and sends the origin only when it is 11.
        Intent itt=new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
        itt.putExtra("extra_view_action", 1);
        if(extra_from_where==11)
        {
            itt.putExtra("extra_enterprise_from_where", 11);
        }
        startActivityForResult(itt, REQUEST_FILL_ENTERPRISE_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_FILL_ENTERPRISE_INFO:
                // Any result other than 1 keeps this screen open.
                if (resultCode == 1) {
                    getActivity().finish();
                }
                break;
            default:
                // Request codes this fragment did not start go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
