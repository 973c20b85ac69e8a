package com.meldero.law.utils;

import android.os.Environment;

import com.meldero.law.AppDelegate;

public class CGEnvConfig {

	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/PncLawyer/";

	public static final String CACHE = ROOT_DIR + "cache/";
	/**
	 * {$mobile} is a placeholder, so every path built from SELF_DIR must go through getDir before
	 * use.
	 */
	public static final String SELF_DIR = ROOT_DIR + "{$mobile}/";

	public static final String PHOTOS = SELF_DIR + "photos/";
	public static final String AUDIOS = SELF_DIR + "audios/";
	public static final String VIDEOS = SELF_DIR + "videos/";
	public static final String DOWNLOADS = SELF_DIR + "Downloads/";
	public static final String DOWNLOADS_PHOTO = DOWNLOADS + "photos/";
	public static final String DOWNLOADS_AUDIO = DOWNLOADS + "audios/";
	public static final String DOWNLOADS_VIDEO = DOWNLOADS + "videos/";

	/**
	 * Puts the saved mobile number in place of the placeholder; a dir without it comes back
	 * unchanged.
	 */
	public static final String getDir(String dir){
		String mobile = AppDelegate.getInstance().getSharedPreference().getMobile();
		return dir.replace("{$mobile}", mobile);
	}
}
