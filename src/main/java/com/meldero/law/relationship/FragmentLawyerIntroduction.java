/*
 * Shows a lawyer's profile in three text views, which freshViews fills. A tap on the introduction
 * view opens a full-introduction screen and passes it the text currently shown.
 */
package com.meldero.law.relationship;

import android.os.Bundle;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 显示律师个人介绍内容
 * */
@EFragment(R.layout.fragment_lawyer_introduction)
public class FragmentLawyerIntroduction extends FragmentBase {

	@ViewById(R.id.tv_info)
	TextView tvInfo;

	@ViewById(R.id.tv_introduction)
	TextView tvIntroduction;

	@ViewById(R.id.tv_subject)
	TextView tvSubject;

	@AfterViews
	void init() {
	}

	@UiThread
	void onDataLoaded() {
	}

	@Background
	void loadData() {
	}

	/**
	 * Call this only after the views are bound. A null or empty introduction leaves the previous
	 * introduction text in place. Info and tags are set whatever their values.
	 */
	public void freshViews(String info, String introduction,
			String strCertificationTags) {
		tvInfo.setText(info);
		if (introduction != null && !introduction.equals("")) {
			tvIntroduction.setText(introduction);
		}

		tvSubject.setText(strCertificationTags);
	}

	@Click(R.id.tv_introduction)
	void onClickIntroduction() {
		// The text is read back from the view, not kept in a field. So the screen gets whatever
		// freshViews last set, or the layout's own text if no introduction was ever given.
		Bundle bundle = new Bundle();
		bundle.putString("extra_lawyer_introduction", tvIntroduction.getText()
				.toString());
		AppDelegate.getInstance().goToActivityWithBundle(getActivity(),
				"com.meldero.law.action.ACTIVITY_LAWYER_INTRODUCTION", bundle);
	}

}
