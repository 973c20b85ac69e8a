package com.meldero.law;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.meldero.law.exception.SDCardNotFoundException;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 未捕获异常的处理：把崩溃信息追加到SD卡上的日志文件，然后交给原来的处理器（系统的处理器会结束进程）
 */
public class CGCustomCrashHandler implements UncaughtExceptionHandler {

	private static final String LOG_CRASH = CGFileUtil.ROOT + "crash.log";

	private static CGCustomCrashHandler mInstance = new CGCustomCrashHandler();

	private Context mContext;
	private UncaughtExceptionHandler mDefaultHandler;

	private CGCustomCrashHandler() {
	}

	public static CGCustomCrashHandler getInstance() {
		return mInstance;
	}

	/**
	 * Installs this handler as the default one. A second call only replaces the context, so the
	 * handler never hands on to itself.
	 */
	public void setCustomCrashHanler(Context context) {
		mContext = context;
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		writeCrashLog(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	/**
	 * 时间、版本、机型、线程和异常堆栈；没有SD卡或写入失败时不记录
	 */
	private void writeCrashLog(Thread thread, Throwable ex) {
		PrintWriter pw = null;
		try {
			String path = CGFileUtil.createFileIfNotExist(LOG_CRASH);
			// true opens in append mode, so earlier crashes are kept.
			pw = new PrintWriter(new FileWriter(path, true));
			pw.println("---- " + DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
			if (mContext != null) {
				pw.println("versionCode: " + CGUtil.getAppVersionCode(mContext));
			}
			pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
					+ Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
			pw.println("thread: " + thread.getName());
			ex.printStackTrace(pw);
			pw.println();
			pw.flush();
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
}
