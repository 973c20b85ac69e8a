package com.meldero.law;

import android.content.Context;
import android.util.Log;

import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGLog;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 未捕获异常的处理：把崩溃信息追加到SD卡上的日志文件，然后交给原来的处理器（系统的处理器会结束进程）
 */
public class CGCustomCrashHandler implements UncaughtExceptionHandler {

	private static final String LOG_CRASH = CGFileUtil.ROOT + "crash.log";

	private static CGCustomCrashHandler mInstance = new CGCustomCrashHandler();

	private UncaughtExceptionHandler mDefaultHandler;

	private CGCustomCrashHandler() {
	}

	public static CGCustomCrashHandler getInstance() {
		return mInstance;
	}

	/**
	 * Installs this handler as the default one. A second call changes nothing, so the handler
	 * never hands on to itself.
	 */
	public void setCustomCrashHanler(Context context) {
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
	 * 线程和异常堆栈，带时间追加到日志；没有SD卡或写入失败时不记录
	 */
	private void writeCrashLog(Thread thread, Throwable ex) {
		CGLog.getLog(LOG_CRASH).write("thread " + thread.getName() + ": " + Log.getStackTraceString(ex), null);
	}
}
