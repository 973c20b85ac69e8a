/*
 * Stand-in for the UMeng SDK (com.umeng.update.UmengUpdateAgent): only the members the app calls.
 * The real SDK asks UMeng's update server; this one asks the app's backend stand-in for its version
 * data instead: GET <law.server>/v2/jsons/versions with from=android and the app's versionCode (the
 * system property law.server, as the app reads it). A reply with code 200 names a newer version:
 * the listener gets UpdateStatus.Yes and, when the check was started from a running Activity, the
 * update dialog shows the version's message, as the real SDK's does. Its buttons report
 * UpdateStatus.Update or UpdateStatus.NotNow to the dialog listener; nothing is downloaded. Any
 * other answer (already the latest version, no server set, no reply) reports UpdateStatus.No.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

	private static UmengUpdateListener sUpdateListener;
	private static UmengDialogButtonListener sDialogListener;
	/** The update dialog on screen and its activity, so that update and forceUpdate together show one. */
	private static AlertDialog sDialog;
	private static Context sDialogOwner;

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

	public static void setDialogListener(UmengDialogButtonListener listener) {
		sDialogListener = listener;
	}

	/**
	 * Checks for a newer version. As in the real SDK the answer comes later, on the main thread,
	 * to whichever listeners are set by then.
	 */
	public static void update(Context context) {
		check(context);
	}

	/**
	 * Like update, but also ignores a version the user chose to skip. The stand-in keeps no
	 * skipped version, so both check alike.
	 */
	public static void forceUpdate(Context context) {
		check(context);
	}

	private static void check(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final UpdateResponse response = ask(context);
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						answer(context, response);
					}
				});
			}
		}).start();
	}

	/** The newer version the backend names, or null. */
	private static UpdateResponse ask(Context context) {
		String server = System.getProperty("law.server");
		if (server == null) {
			return null;
		}
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			URL url = new URL(server + "/v2/jsons/versions?from=android&version=" + versionCode);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			connection.disconnect();
			JSONObject reply = new JSONObject(new String(out.toByteArray(), "UTF-8"));
			if (reply.optInt("code") != 200) {
				return null;
			}
			JSONObject data = reply.getJSONObject("data");
			UpdateResponse response = new UpdateResponse();
			response.version = String.valueOf(data.optInt("latestVersion"));
			response.updateLog = reply.optString("message");
			return response;
		} catch (Exception e) {
			return null;
		}
	}

	private static void answer(Context context, final UpdateResponse response) {
		UmengUpdateListener listener = sUpdateListener;
		if (listener != null) {
			listener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
		}
		if (response == null || !(context instanceof Activity) || ((Activity) context).isFinishing()
				|| (sDialog != null && sDialog.isShowing() && sDialogOwner == context)) {
			return;
		}
		sDialog = new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage(response.updateLog + "\n最新版本：" + response.version)
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDialogButton(UpdateStatus.Update);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDialogButton(UpdateStatus.NotNow);
					}
				})
				.create();
		sDialogOwner = context;
		sDialog.show();
	}

	private static void onDialogButton(int status) {
		sDialog = null;
		sDialogOwner = null;
		UmengDialogButtonListener listener = sDialogListener;
		if (listener != null) {
			listener.onClick(status);
		}
	}
}
