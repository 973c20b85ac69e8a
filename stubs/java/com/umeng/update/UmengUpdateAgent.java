/*
 * Stand-in for the UMeng SDK (com.umeng.update.UmengUpdateAgent): only the members the app calls.
 * There is no UMeng update server behind the stand-in, so every check finds no newer version and
 * reports UpdateStatus.No to the listener on the main looper. No dialog is shown and nothing is
 * downloaded.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener sUpdateListener;
	private static UmengDialogButtonListener sDialogListener;

	private UmengUpdateAgent() {
	}

	/**
	 * Limits downloads to Wi-Fi in the real SDK. The stand-in never downloads, so the setting has
	 * nothing to limit.
	 */
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	/**
	 * Kept for the update dialog. The stand-in never finds an update, so the dialog and this
	 * listener are never used.
	 */
	public static void setDialogListener(UmengDialogButtonListener listener) {
		sDialogListener = listener;
	}

	/**
	 * Checks for a newer version. As in the real SDK the answer comes later, on the main thread,
	 * to whichever listener is set by then.
	 */
	public static void update(Context context) {
		postNoUpdate();
	}

	/**
	 * Like update, but also ignores a version the user chose to skip. There is none here.
	 */
	public static void forceUpdate(Context context) {
		postNoUpdate();
	}

	private static void postNoUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				UmengUpdateListener listener = sUpdateListener;
				if (listener != null) {
					listener.onUpdateReturned(UpdateStatus.No, null);
				}
			}
		});
	}
}
