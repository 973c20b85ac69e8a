package com.meldero.law.utils;

import android.util.Log;

/**
 * 日志输出，交给 android.util.Log
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
