package com.meldero.law;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录当前存活的 Activity：ActivityBase 在 onCreate 时加入，onDestroy 时移除
 */
public class ExitAppUtils {

	private static ExitAppUtils mInstance = new ExitAppUtils();

	private List<Activity> mActivityList = new LinkedList<Activity>();

	private ExitAppUtils() {
	}

	public static ExitAppUtils getInstance() {
		return mInstance;
	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public void delActivity(Activity activity) {
		mActivityList.remove(activity);
	}
}
