package com.meldero.law.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meldero.law.exception.EmptyFileException;
import com.meldero.law.exception.SDCardNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用在SD卡上的目录与文件。路径同 CGEnvConfig：根目录 <sdcard>/PncLawyer/，照片、录音、头像放在
 * 以手机号命名的用户目录下，须经 getDirectory 填入手机号后使用。
 */
public class CGFileUtil {

	public static final String ROOT = CGEnvConfig.ROOT_DIR;
	public static final String ROOT_CACHE = CGEnvConfig.CACHE;

	// 日志文件
	public static final String LOG_LOGIN_LEANCLOUD_HISTORY = ROOT + "login_leancloud_history.log";
	public static final String LOG_LOGOUT_LEANCLOUD_IDS = ROOT + "logout_leancloud_ids.log";
	public static final String LOG_HTTP_HISTORY = ROOT + "http_history.log";

	// 用户目录，含 {$mobile} 占位符
	public static final String PHOTOS = CGEnvConfig.PHOTOS;
	public static final String AUDIOS = CGEnvConfig.AUDIOS;
	public static final String HEADS = CGEnvConfig.SELF_DIR + "heads/";

	private static final String DB_NAME = "_lawyer.db";

	/**
	 * SD卡未挂载时抛出异常
	 */
	public static void checkSDCardAvailable() throws SDCardNotFoundException {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			throw new SDCardNotFoundException();
		}
	}

	public static void makeDirsIfNotExist(String dir) throws SDCardNotFoundException {
		checkSDCardAvailable();
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * Missing parent directories are made first. The absolute path is returned whether the file
	 * was created now or existed before.
	 */
	public static String createFileIfNotExist(String path) throws SDCardNotFoundException {
		return createFileIfNotExist(new File(path));
	}

	public static String createFileIfNotExist(File file) throws SDCardNotFoundException {
		checkSDCardAvailable();
		if (!file.exists()) {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * 文件存在且有内容时返回 true；路径为空或文件不存在时返回 false；文件存在但长度为 0 时抛出
	 * EmptyFileException
	 */
	public static boolean isFileExist(String path) throws EmptyFileException {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File f = new File(path);
		if (!f.exists() || !f.isFile()) {
			return false;
		}
		if (f.length() == 0) {
			throw new EmptyFileException();
		}
		return true;
	}

	/**
	 * Fills the saved mobile number into a user directory such as PHOTOS and makes the directory.
	 * The result ends with "/", so a file name can be appended directly.
	 */
	public static String getDirectory(String dir) throws SDCardNotFoundException {
		checkSDCardAvailable();
		String path = CGEnvConfig.getDir(dir);
		makeDirsIfNotExist(path);
		return path;
	}

	/**
	 * A missing file is not an error; a failed delete is ignored.
	 */
	public static void deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 把该手机号的本地数据库复制到SD卡根目录，文件名不变
	 */
	public static boolean copyInnerDatabaseToSdcard(Context context, String mobile) {
		File dbFile = context.getDatabasePath(mobile + DB_NAME);
		if (!dbFile.exists()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			makeDirsIfNotExist(ROOT);
			in = new FileInputStream(dbFile);
			out = new FileOutputStream(ROOT + mobile + DB_NAME);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
