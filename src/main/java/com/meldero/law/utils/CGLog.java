/*
 * Appends timestamped text lines to files on external storage and reads one of them back as a
 * collection of ids. Instances are cached per path in a static map, so getLog returns the same
 * object for a repeated path, and its write appends to that path. The static methods work on fixed
 * CGFileUtil paths; each checks SD card availability first and returns early, or returns an empty
 * collection, when it is missing. The logout-id file is appended by writeLogoutLeanCloudId, read
 * by the two getters and truncated by clearLogoutFailedLeanCloudId.
 */
package com.meldero.law.utils;

import android.text.format.DateFormat;
import android.util.Log;

import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.http.HttpServerConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CGLog {

	/**
	 * Instances keyed by the path passed to getLog; entries are never removed.
	 */
	private final static Map<String, CGLog> mLogs = new HashMap<String, CGLog>();

	private String mLogFilePath = null;

	private CGLog(String path) {
		try {
			// If the SD card is missing, the exception is only printed and mLogFilePath stays
			// null. write then fails inside its try, and the message reaches logcat only when a
			// tag is given.
			mLogFilePath = CGFileUtil.createFileIfNotExist(path);
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static CGLog getLog(String path) {
		CGLog log = null;
		if (mLogs.containsKey(path)) {
			log = mLogs.get(path);
		} else {
			log = new CGLog(path);
			mLogs.put(path, log);
		}

		return log;
	}

	public void write(String message, String tag) {
		if (tag != null) {
			Log.w(tag, message);
		}

		// The prefix is yy/MM/dd, then the hour as kk (1 to 24), minutes and seconds. Message and
		// CRLF follow.
		StringBuffer log = new StringBuffer(DateFormat.format(
				"yy/MM/dd kk:mm:ss : ", System.currentTimeMillis()));
		log.append(message).append("\r\n");
		FileWriter fw = null;
		try {
			// The true flag opens in append mode, so earlier entries are kept.
			fw = new FileWriter(mLogFilePath, true);
			fw.write(log.toString());
			fw.flush();
		} catch (Exception e) {
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void writeLoginLeanCloudHistory(String message, String tag) {
		// In Release mode the method does nothing at all, not even logging to logcat.
		if (HttpServerConfig.mode != HttpServerConfig.Mode.Release) {
			try {
				CGFileUtil.checkSDCardAvailable();
			} catch (SDCardNotFoundException e) {
				return;
			}

			if (tag != null) {
				Log.w(tag, message);
			}

			StringBuffer log = new StringBuffer(DateFormat.format(
					"yy/MM/dd kk:mm:ss : ", System.currentTimeMillis()));
			log.append(message).append("\r\n");
			FileWriter fw = null;
			try {
				fw = new FileWriter(CGFileUtil.LOG_LOGIN_LEANCLOUD_HISTORY,
						true);
				fw.write(log.toString());
				fw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void writeLogoutLeanCloudId(String id) {
		try {
			CGFileUtil.checkSDCardAvailable();
		} catch (SDCardNotFoundException e) {
			return;
		}

		// Reads the whole file first so an id already present is not appended again. A missing
		// file or a read error gives an empty set, so the id is then written.
		Set<String> logoutIds = getAllLogoutLeanCloudIds();
		if (!logoutIds.contains(id)) {
			FileWriter fw = null;
			try {
				fw = new FileWriter(CGFileUtil.LOG_LOGOUT_LEANCLOUD_IDS, true);
				fw.write(id + "\r\n");
				fw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static Set<String> getAllLogoutLeanCloudIds() {
		Set<String> logoutIds = new HashSet<String>();
		try {
			CGFileUtil.checkSDCardAvailable();
		} catch (SDCardNotFoundException e) {
			// This empty set is immutable, unlike the HashSet returned on the normal path, so
			// callers must not add to it.
			return Collections.emptySet();
		}

		BufferedReader br = null;
		String line = null;
		try {
			br = new BufferedReader(new FileReader(
					CGFileUtil.LOG_LOGOUT_LEANCLOUD_IDS));
			while ((line = br.readLine()) != null) {
				logoutIds.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return logoutIds;
	}

	/**
	 * Reads the same logout-id file as getAllLogoutLeanCloudIds but keeps file order and
	 * duplicates.
	 */
	public static List<String> getAllLeanCloudIds() {
		try {
			CGFileUtil.checkSDCardAvailable();
		} catch (SDCardNotFoundException e) {
			return Collections.emptyList();
		}

		List<String> logoutIds = new ArrayList<String>();
		BufferedReader br = null;
		String line = null;
		try {
			br = new BufferedReader(new FileReader(
					CGFileUtil.LOG_LOGOUT_LEANCLOUD_IDS));
			while ((line = br.readLine()) != null) {
				logoutIds.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return logoutIds;
	}

	public static void clearLogoutFailedLeanCloudId() {
		try {
			CGFileUtil.checkSDCardAvailable();
		} catch (SDCardNotFoundException e) {
			return;
		}

		PrintWriter pw = null;
		try {
			// Opening a PrintWriter on the path truncates the file to zero length, or creates it
			// if absent; the empty print adds nothing.
			pw = new PrintWriter(CGFileUtil.LOG_LOGOUT_LEANCLOUD_IDS);
			pw.print("");
			pw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * Http请求相关的日志输出放在本函数中，默认加上日期
	 * */
	public static void writeHttpLog(String httpMessage) {
		try {
			CGFileUtil.checkSDCardAvailable();
		} catch (SDCardNotFoundException e) {
			return;
		}

		StringBuffer log = new StringBuffer(DateFormat.format(
				"yy/MM/dd kk:mm:ss : ", System.currentTimeMillis()));
		// No line ending is appended, so callers must end httpMessage themselves to keep entries
		// apart.
		log.append(httpMessage);
		FileWriter fw = null;
		try {
			fw = new FileWriter(CGFileUtil.LOG_HTTP_HISTORY, true);
			fw.write(log.toString());
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 异步方法,写日志
	 * 
	 * @param messages 可变参数，表示要输出的信息
	 * */
	public void asynWriteLog(final String... messages) {
		// Each call starts its own thread. Messages from one call are written in argument order,
		// but separate calls may interleave in the file.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					for (String message : messages) {
						write(message, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
}
