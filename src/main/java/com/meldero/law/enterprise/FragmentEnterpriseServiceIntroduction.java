/*
 * Introduction screen for the enterprise service, marked deprecated. It sets its title, and its
 * button opens the fill-enterprise-info screen for a result; a result code of 1 closes the host
 * activity.
 */
package com.meldero.law.enterprise;

import android.content.Intent;
import android.widget.Button;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_enterprise_service_introduction)
@Deprecated
public class FragmentEnterpriseServiceIntroduction extends FragmentBase{
	
	@ViewById(R.id.btn_use_enterprise_servicde)
	Button btnUserEnterpriseSerivce;
	
	@AfterViews
    void	onAfterViews() {
		setTitle(R.string.title_enterprise_service_introduction);
	}
	
	@Click(R.id.btn_use_enterprise_servicde)
	void userEnterpriseService()
	{
		Intent itt=new Intent("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO");
		// Passes view action 1 to the fill-info screen, and the request code ties its result back
		// to onActivityResult.
		itt.putExtra("extra_view_action", 1);
		startActivityForResult(itt, REQUEST_FILL_ENTERPRISE_INFO);
	}
	
	public static final int REQUEST_FILL_ENTERPRISE_INFO = 1;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_FILL_ENTERPRISE_INFO:{
				// Only result code 1 finishes the activity. Activity.RESULT_OK is -1 and
				// RESULT_CANCELED is 0, so either of those leaves this screen open.
				if(resultCode == 1)
				{
					getActivity().finish();
				}
				break;
			}
			default:
				// Other request codes go to FragmentBase unchanged.
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
