package com.meldero.law.services;

import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lawyer_service_detail_note)
public class FragmentLawyerServiceDetailNote extends FragmentBase {
	/**
	 * The note when it came before the views were bound (a fast reply); init shows it then.
	 */
	private String promotionDesc;

	@AfterViews
	void init() {
		if (promotionDesc != null) {
			tv1.setText(promotionDesc);
		}
	}

	public void freshViews(String promotionDesc){
		this.promotionDesc = promotionDesc;
		if (tv1 != null) {
			tv1.setText(promotionDesc);
		}
	}
	@ViewById(R.id.textView1)
	TextView tv1;
}
