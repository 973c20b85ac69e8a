/*
 * Base recorder that prepares each session before a subclass starts capturing. It resolves the
 * recording parameters, falling back lazily to the subclass default when none were set, and has
 * the subclass validate them. It then makes sure the output file exists and may pause before
 * returning. Subclasses call super.startRecording() first and then run their own capture. They
 * share the callback holders and the begin and end timestamps, which getTimeRecording turns into
 * whole seconds. convertWavToMp3 wraps the converter call with encode-callback notifications.
 */
package com.garrezo.lib.callrecorder;

import android.os.SystemClock;
import android.util.Log;

import com.garrezo.lib.util.AudioConverter;

import java.io.File;
import java.io.IOException;

public abstract class AbstractRecorder implements IRecorder {

	public static final boolean DEBUG_CONVERT_TO_MP3 = false;
	public static final boolean ENABLE_DELAY = true;
	/**
	 * Pause in milliseconds, applied in startRecording only when ENABLE_DELAY is true and the
	 * params ask for a delay.
	 */
	public static final int DEFAULT_DELAY = 300; // 300ms

	private long timeBegin;
	private long timeEnd;

	private IPCMBufferCallback mPCMBufferCallback;

	public AbstractRecorder() {
	}

	/**
	 * 用于实时录音的时候，向接收者输出录音的PCM数据
	 * 
	 * @param callback
	 */
	public void setPCMBufferCallback(IPCMBufferCallback callback) {
		mPCMBufferCallback = callback;
	}

	public IPCMBufferCallback getPCMBufferCallback() {
		return mPCMBufferCallback;
	}

	@Override
	public void startRecording() {
		RecordingParams rp = getRecordingParams();
		// The subclass hook may return false or throw on its own; a false result becomes an
		// IllegalArgumentException here.
		boolean success = onCheckParams(rp);
		if (!success) {
			throw new IllegalArgumentException("check params failed, please check your params value");
		}

		if (!checkRecordFile(rp.getOutputFile())) {
			// The output file could not be created, so ERROR_FILE_NOT_CREATED is reported to any callback and this method returns.
			IRecorderCallback rcb = getRecorderCallback();
			if (rcb != null) {
				rcb.onRecordingFailed(this, ERROR_FILE_NOT_CREATED);
			}
			return;
		}

		if (ENABLE_DELAY && rp.isDelayNeeded()) {
			Log.e("LibCallRecorder", "Delay 300ms to record");
			SystemClock.sleep(DEFAULT_DELAY);
		}
	}

	/**
	 * An existing path counts as usable without further checks; otherwise the result is whatever
	 * createNewFile reports, and an IOException gives false.
	 */
	private boolean checkRecordFile(String strPath) {
		boolean result = true;
		File f = new File(strPath);
		if (f.exists() == true) {
			result = true;
		} else {
			try {
				result = f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	@Override
	public void stopRecording() {
	}

	public IRecorderCallback getRecorderCallback() {
		return mRecorderCallback;
	}

	public void setRecorderCallback(IRecorderCallback callback) {
		mRecorderCallback = callback;
	}

	public RecordingParams getRecordingParams() {
		if (mRecordingParams == null) {
			mRecordingParams = getDefaultRecordingParams();
		}
		return mRecordingParams;
	}

	public void setRecordingParams(RecordingParams params) {
		mRecordingParams = params;
	}

	protected void setTimeBegin(long time) {
		timeBegin = time;
	}

	protected void setTimeEnd(long time) {
		timeEnd = time;
	}

	public long getTimeBegin() {
		return timeBegin;
	}

	public long getTimeEnd() {
		return timeEnd;
	}

	/**
	 * Whole seconds between the two timestamps, truncated, and 0 if either was never set; for
	 * example begin 10000 and end 13500 give 3500 ms, so 3.
	 */
	protected int getTimeRecording() {
		if (timeBegin == 0L || timeEnd == 0L) {
			return 0;
		}
		return (int) ((timeEnd - timeBegin) / 1000L);
	}

	/**
	 * return true if convert success, false if failed
	 * 
	 * @param output
	 */
	protected boolean convertWavToMp3(String output, String mp3) {
		IEncodeCallback ecb = getEncodeCallback();
		if (ecb != null) {
			ecb.onEncodingBegin();
		}

		// A result of 0 means success; any other value is passed unchanged to onEncodingFailed.
		int error = AudioConverter.convertWavToMp3(output, mp3);

		if (ecb != null) {
			if (error == 0) {
				ecb.onEncodingCompleted();
			} else {
				ecb.onEncodingFailed(error);
			}
		}

		return error == 0;
	}

	public IEncodeCallback getEncodeCallback() {
		return mEncodeCallback;
	}

	public void setEncodeCallback(IEncodeCallback mEncodeCallback) {
		this.mEncodeCallback = mEncodeCallback;
	}

	protected abstract boolean onCheckParams(RecordingParams params);

	protected abstract RecordingParams getDefaultRecordingParams();

	private IEncodeCallback mEncodeCallback;
	private IRecorderCallback mRecorderCallback;
	/**
	 * Stays null until set or first read through getRecordingParams, which then fills it from the
	 * subclass default.
	 */
	private RecordingParams mRecordingParams;
}
