package com.meldero.law.utils;

import com.meldero.law.AppDelegate;
import com.meldero.law.exception.SDCardNotFoundException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 手势密码保存在应用私有目录下的文件中（其他应用读不到）；文件存在且有内容即表示手势锁已开启
 */
public class CGLockPatternUtil {

	private static String patternFile() {
		return AppDelegate.getInstance().getContext().getFilesDir() + "/.lock_pattern";
	}

	/**
	 * 没有SD卡或读取失败时视为未开启
	 */
	public static boolean isPatternLockOn() {
		try {
			return getLockPattern() != null;
		} catch (SDCardNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns null when no pattern is stored.
	 */
	public static String getLockPattern() throws SDCardNotFoundException {
		CGFileUtil.checkSDCardAvailable();
		File f = new File(patternFile());
		if (!f.exists()) {
			return null;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[256];
			int len;
			while ((len = br.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
			return sb.length() > 0 ? sb.toString() : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * on 为 true 时保存 pattern（覆盖旧的），为 false 时删除已保存的手势，pattern 不用
	 */
	public static void setPatternLockOn(boolean on, String pattern) throws SDCardNotFoundException {
		CGFileUtil.checkSDCardAvailable();
		if (!on) {
			CGFileUtil.deleteFile(patternFile());
			return;
		}
		CGFileUtil.createFileIfNotExist(patternFile());
		OutputStreamWriter writer = null;
		try {
			// Not in append mode, so the old pattern is replaced.
			writer = new OutputStreamWriter(new FileOutputStream(patternFile(), false), "UTF-8");
			writer.write(pattern);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
			CGFileUtil.deleteFile(patternFile());
			throw new SDCardNotFoundException(e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
