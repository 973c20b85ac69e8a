/*
 * Screen with a bottom tab bar and a list. On start and on every tab selection, it shows progress,
 * runs loadData off the UI thread and hides progress again from onLoadData on the UI thread.
 */
package com.meldero.law.enterprise;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.meldero.law.ActivityBase;
import com.meldero.law.ButtonTabBar2;
import com.meldero.law.CGCustomListViewEmpty;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lawyer_service_new_user)
@Deprecated
public class ActivityLawyerServiceNewUser extends ActivityBase {

	@ViewById(R.id.listView_lawyer_services)
	CGCustomListViewEmpty listView;

	@ViewById(R.id.bottom_tab_bar2_lawyer_service_new)
	ButtonTabBar2 mTabBar;

	@AfterViews
	void afterViews() {
		mTabBar.setTexts(getResources().getStringArray(R.array.lawyer_service_tab_title));
		mTabBar.setOnTabChangedListener(tabChangedListener);
		showProgress();
		loadData();
	}

	@Background
	void loadData() {
		// When loadData runs through the subclass's background executor, this call reaches the
		// UI-thread override. Right now that override only hides the progress.
		onLoadData();
	}

	@UiThread
	void onLoadData() {
		hideProgress();
	}

	private void onTabChanged() {
		// Each selection queues message 100 after 500 ms. Taps at 0 ms and 200 ms queue messages
		// for 500 ms and 700 ms.
		mHandler.sendEmptyMessageDelayed(100, 500);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showProgress();
			loadData();
			// Handling the first message removes any still-queued message 100, so in the two-tap
			// example the 700 ms message is dropped and only one reload runs.
			removeMessages(msg.what);
		}
	};

	ButtonTabBar2.OnTabChangedListener tabChangedListener = new ButtonTabBar2.OnTabChangedListener() {
		@Override
		public void onTabSelected(int selectedIndex, Button selectedTab) {
			showProgress();
			switch (selectedIndex) {

			default:
				onTabChanged();
				break;
			}
		}

		@Override
		public void onTabSelectedTwice(int selectedIndex, Button selectedTab) {

		}
	};


}
