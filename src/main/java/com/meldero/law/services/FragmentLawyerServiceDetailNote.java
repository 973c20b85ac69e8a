package com.meldero.law.services;

import android.widget.TextView;

import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lawyer_service_detail_note)
public class FragmentLawyerServiceDetailNote extends FragmentBase {
	@AfterViews
	void init() {
		
	}
	/**
	 * Call only after the views are bound. Before that tv1 is null and this throws
	 * NullPointerException.
	 */
	public void freshViews(String promotionDesc){
		tv1.setText(promotionDesc);
	}
	@ViewById(R.id.textView1)
	TextView tv1;
}
