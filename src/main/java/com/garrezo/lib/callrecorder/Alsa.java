package com.garrezo.lib.callrecorder;

import android.content.Context;

/**
 * Stand-in: the ALSA helper needs root and the phone's native sound driver, which do not exist
 * here. It only keeps the application context, so AlsaCallingRecorder can be built; recording
 * through it reports ERROR_LOAD_ALSA.
 */
public class Alsa {
	private static Alsa mInstance = null;
	private Context mContext;

	public static Alsa getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new Alsa(ctx.getApplicationContext());
		}
		return mInstance;
	}

	private Alsa(Context ctx) {
		mContext = ctx;
	}
}
