/*
 * Shows why an enterprise user's details could not be loaded, based on an error code in the
 * fragment's arguments, and offers a matching next step. afterViews reads the code, and
 * onLoadUserInfoError sets the result text, the button label and a click that starts the matching
 * activity.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * << 企业用户信息审核失败界面 >>
 *
 */
@EFragment(R.layout.fragment_enterprise_user_info_check_failed)
public class FragmentEnterpriseUserInfoCheckFailed extends FragmentBase{
	
	@ViewById(R.id.textView_result)
	TextView tvResult;
	
	@ViewById(R.id.textView_note)
	TextView tvNote;
	
	@ViewById(R.id.btn_right_now)
	Button btnRightNow;
	
	@SuppressWarnings("unused")
	@AfterViews  
	void afterViews(){
		setTitle(R.string.title_enterprise_user_info_detail);
		// Bundle.getInt returns 0 when the key is missing. A fragment built without the code then
		// matches no case and keeps its layout texts.
		int code = getArguments().getInt("extra_enterprise_userinfo_error_code");
		onLoadUserInfoError(code);
		
	}
	
	/**
	 * Runs on the UI thread because it changes views. It also hides any progress indicator left
	 * over from the load.
	 */
	@UiThread
    void onLoadUserInfoError(int code) {
		hideProgress();
    	// Any code other than the three below changes nothing and leaves btnRightNow without a
    	// click listener.
    	switch (code) {
    	case 40007:		    // not submitted yet
    		tvResult.setText(R.string.str_enterprise_info_not_auth);
    		btnRightNow.setText(R.string.btn_right_now_apply);
    		btnRightNow.setOnClickListener(new View.OnClickListener() {
    			
				@Override
				public void onClick(View arg0) {
					 Intent itt = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
					 getActivity().startActivity(itt);
					
				}
			});
    		break;
    		
    	case 40008:			// under review
    		tvResult.setText(R.string.str_enterprise_info_authing);
    		btnRightNow.setText(R.string.btn_right_now_check);
    		btnRightNow.setOnClickListener(new View.OnClickListener() {
    			
				@Override
				public void onClick(View arg0) {
					 // This case opens the enterprise service screen, while the other two cases
					 // open the fill-info form.
					 Intent itt = new Intent("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE");
					 getActivity().startActivity(itt);
					
				}
			});
    		break;
    		
    	case 40009:		// review failed
    		tvResult.setText(R.string.err_enterprise_info_auth_failed);
    		btnRightNow.setText(R.string.btn_refill_enterprise_info);
    		btnRightNow.setOnClickListener(new View.OnClickListener() {
    			
				@Override
				public void onClick(View arg0) {
					 Intent itt = new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
					 getActivity().startActivity(itt);
					
				}
			});
    		break;
    		
    	}
    }
}
