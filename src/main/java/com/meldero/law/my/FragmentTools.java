/*
 * Fetches a list of key/value tool entries from the lawyer finder for the "android" platform and
 * the current session, and shows them in a list. Tapping an entry opens the shared web view with
 * the value as the url and the key as the title. init shows the progress indicator and starts
 * loadData on a worker thread. On success, onLoadData fills the list on the main thread. On any
 * exception, the progress is hidden and onHandleException gets a callback that finishes the host
 * activity.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.FragmentBase;
import com.meldero.law.R;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.http.KeyValuePair;
import com.meldero.law.http.manager.IHttpExceptionCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.fragment_tools)
public class FragmentTools extends FragmentBase {

	@ViewById(R.id.listview)
	ListView listView;

	@AfterViews
	void init() {
		showProgress();
		loadData();
	}

	// 后台加载数据
	@Background
	void loadData() {
		try {
			ILawyerFinder finder = getAppDelegate().getLawyerFinder();
			List<KeyValuePair> datas = finder.getTools("android", getAppDelegate().getAccountManager().getSessionId());
			onLoadData(datas);
		} catch (Exception e) {
			hideProgress();
			onHandleException(e, new IHttpExceptionCallback() {

				@Override
				public void onHttpExceptionCallback() {
					getActivity().finish();
				}
			});
		}
	}

	@UiThread
	void onLoadData(List<KeyValuePair> datas) {
		hideProgress();
		// A null list only hides the progress, and no adapter or click listener is set.
		if (datas != null) {
			AdapterTools adapter = new AdapterTools(getActivity(), datas);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item is read back from the adapter by position, so the entry opened
					// matches the tapped row.
					KeyValuePair pair = (KeyValuePair) parent.getAdapter().getItem(position);

					Bundle mBundle = new Bundle();
					mBundle.putString("extra_webview_url", pair.getValue());
					mBundle.putString("extra_title", pair.getKey());
					mBundle.putBoolean("canGoBack", true);
					AppDelegate.getInstance().goToActivityWithBundle(FragmentTools.this.getActivity(), "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
					
				}
			});
		}
	}
}
