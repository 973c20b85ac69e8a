package com.meldero.law;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.utils.CGUtil;

/**
 * Shown on the first start and after an update. Leaving it records both, so that
 * ActivityLoading goes on directly next time.
 */
public class ActivityGuide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leaveGuide();
			}
		});
	}

	void leaveGuide() {
		CGSharedPreferenceImpl cgsp = AppDelegate.getInstance().getSharedPreference();
		cgsp.setNonFirstLaunched(false);
		cgsp.setVersionCode(CGUtil.getAppVersionCode(this));
		if (cgsp.getUserInfo() != null) {
			AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_MAIN");
		} else {
			AppDelegate.getInstance().goToActivity(this, "com.meldero.law.action.ACTIVITY_LOGIN_CHOOSE");
		}
		finish();
	}
}
