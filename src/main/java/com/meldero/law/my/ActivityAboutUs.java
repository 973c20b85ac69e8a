/*
 * Shows the about screen, filling a text view with the app's version name from the package manager
 * once views are bound, or a fallback text if the package lookup fails.
 */
package com.meldero.law.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.meldero.law.ActivityBase;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 关于我们页面
 * 
 */
@EActivity(R.layout.activity_about_us)
public class ActivityAboutUs extends ActivityBase{
    public static final String ENCODING = "gbk";

	@ViewById(R.id.textview_ban_ben_note)
	TextView tvBanBenNote;

	@AfterViews
	void init() {
		setActivityTitle(R.string.setting_about_us);
		PackageManager manager = this.getPackageManager();
		PackageInfo mPackageInfo;
		try {
			// Flags 0 request no extra package data; only versionName is needed.
			mPackageInfo = manager.getPackageInfo(this.getPackageName(), 0);
			String vName = mPackageInfo.versionName;
			tvBanBenNote.setText(getString(
					R.string.setting_about_us_name_version_note, vName));

		} catch (PackageManager.NameNotFoundException e) {
			tvBanBenNote
					.setText(getString(R.string.setting_about_us_name_version_note_not_find));
		}
	}

}
