package com.meldero.law;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldero.law.utils.CGUtil;

/**
 * Shown on the first start and after an update. Leaving it records both and starts
 * ActivityLoading again, which now goes on directly.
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
		// ActivityLoading goes on from here as on any later start (pattern unlock included).
		startActivity(new Intent(this, ActivityLoading_.class));
		finish();
	}
}
