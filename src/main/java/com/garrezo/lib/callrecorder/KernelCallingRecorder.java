package com.garrezo.lib.callrecorder;

import android.text.TextUtils;
import android.util.Log;

import com.garrezo.lib.util.CGRecodingLock;
import com.garrezo.lib.util.PermissionUtil;

import java.io.File;

/**
 * 使用内核解决方案录音
 * 
 */
public class KernelCallingRecorder extends AbstractRecorder {

	/**
	 * 接着开发可以加上wav的录音，也可以采用wav->amr或其它格式wav的数据直接从内核传过来
	 */
	public static final int CODEC_WAV = 0;
	/**
	 * 提取wav，然后进行格式转换
	 */
	public static final int CODEC_AMR = 1;
	/**
	 * 提取wav，然后进行格式转换
	 */
	public static final int CODEC_MP3 = 2;

	/**
	 * 录音完成后是否删除wav文件，通常删除；除非有特殊要求
	 */
	public static final boolean DELETE_WAV = true;
	/**
	 * 总是采用root解决方案
	 */
	public static final boolean ALWALYS_ROOT = true;

	static {
		System.loadLibrary("callrec");
	}

	/**
	 * Native handle from startRecord; 0 means the native start failed.
	 */
	private int mKernelCtx;
	/**
	 * Last constructed instance; the static callbacks act on it, so constructing another recorder
	 * sends all later callbacks to the new one.
	 */
	private static KernelCallingRecorder mInstance;

	public KernelCallingRecorder() {
		super();
		mInstance = this;
	}

	/**
	 * The lock is taken here. Each failure path below releases it; after a successful start it is
	 * released by onEncodingComplete, onErrorEncoding or onErrorRecording.
	 */
	@Override
	public void startRecording() {
		super.startRecording();
		CGRecodingLock.lock();
		
		if (ALWALYS_ROOT) {
			// Without root driver permissions this reports ERROR_KERNEL_DRIVER and makes no native call.
			boolean isprivileged = PermissionUtil.setDriverPermissions();
			if (!isprivileged) {
				CGRecodingLock.unlock();
				if (getRecorderCallback() != null) {
					getRecorderCallback().onRecordingFailed(this, ERROR_KERNEL_DRIVER);
				}
				return;
			}
		}

		IRecorderCallback mRecorderCallback = getRecorderCallback();
		KernelRecordingParams krp = (KernelRecordingParams) getRecordingParams();

		File file = new File(krp.getOutputFile());
		String filePath = file.getParent();
		String fileName = file.getName();
		// The directory and the file name are passed separately; onEncodingComplete later looks
		// for the result at the output path plus ".wav".
		mKernelCtx = startRecord(filePath, fileName, krp.codec);

		if (mKernelCtx == 0) {
			CGRecodingLock.unlock();
			if (mRecorderCallback != null) {
				mRecorderCallback.onRecordingFailed(this, ERROR_KERNEL);
			}
		} else {
			if (mRecorderCallback != null) {
				mRecorderCallback.onRecordingBegin(this);
			}
			setTimeBegin(System.currentTimeMillis());
		}
	}

	@Override
	public void stopRecording() {
		super.stopRecording();
		stopRecord(mKernelCtx);
		setTimeEnd(System.currentTimeMillis());
	}

	@Override
	protected boolean onCheckParams(RecordingParams params) {
		if (params == null) {
			throw new NullPointerException("params can not be null");
		}

		if (TextUtils.isEmpty(params.getOutputFile())) {
			throw new NullPointerException("param outputFile must be set");
		}

		if (!(params instanceof KernelRecordingParams)) {
			throw new ClassCastException(
					"params must be instance of KernelRecordingParams");
		}

		KernelRecordingParams kparams = (KernelRecordingParams) params;
		// Only CODEC_WAV passes; AMR and MP3 are rejected here.
		if (kparams.codec != CODEC_WAV) {
			throw new IllegalArgumentException(
					"Only CODEC_WAV is supported right now");
		}

		return true;
	}

	@Override
	public String toString() {
		return "Kernel...";
	}

	@Override
	protected RecordingParams getDefaultRecordingParams() {
		KernelRecordingParams krp = new KernelRecordingParams();
		krp.codec = CODEC_WAV;
		return krp;
	}

	public native int startRecord(String outputDir, String outputFile, int codec);

	public native void stopRecord(int kernelCtx);

	public static void onStartRecording(int context) {
		Log.d("LibCallRecorder", "kernel: onStartRecording");
	}

	public static void onRecordingComplete(int context) {
		Log.d("LibCallRecorder", "kernel: onRecordingComplete");
	}

	public static void onErrorRecording(int context, int type) {
		Log.d("LibCallRecorder", "kernel: onErrorRecording;error: "
				+ type);

		CGRecodingLock.unlock();
		if (mInstance.getRecorderCallback() != null) {
			mInstance.getRecorderCallback().onRecordingFailed(
					mInstance, ERROR_KERNEL);
		}
	}

	public static void onStartEncoding(int context) {
		Log.d("LibCallRecorder", "kernel: onStartEncoding");
	}

	/**
	 * Example: output "/x/a.amr" gives "/x/a.amr.wav". Any codec other than MP3 renames that file
	 * to "/x/a.amr". A failed rename throws before the callback and the unlock.
	 */
	public static void onEncodingComplete(int context) {
		Log.d("LibCallRecorder", "kernel: onEncodingComplete");

		KernelRecordingParams krp = (KernelRecordingParams) mInstance
				.getRecordingParams();
		String targetFilepath = mInstance.getRecordingParams().getOutputFile();
		String wavFilepath = targetFilepath + ".wav";
		if (krp.codec == CODEC_MP3) {
			// wav->mp3
			mInstance.convertWavToMp3(wavFilepath, targetFilepath);
			if (DELETE_WAV) {
				File originFile = new File(wavFilepath);
				if (!originFile.delete()) {
					Log.e("LibCallRecorder", "delete file ->" + wavFilepath
							+ " error");
				}
			}
		} else {
			File wavfile = new File(wavFilepath);
			boolean isSuccess = wavfile.renameTo(new File(targetFilepath));
			if (!isSuccess) {
				throw new IllegalStateException("error on renaming "
						+ wavFilepath + " to " + targetFilepath);
			}
		}

		if (mInstance.getRecorderCallback() != null) {
			mInstance.getRecorderCallback().onRecordingCompleted(
					mInstance, mInstance.getTimeRecording());
		}
		CGRecodingLock.unlock();
	}

	/**
	 * Reports ERROR_KERNEL_ENCODEING, then releases the lock after the callback.
	 */
	public static void onErrorEncoding(int context, int errorCode) {
		Log.d("LibCallRecorder", "kernel: onErrorEncoding");

		if (mInstance.getRecorderCallback() != null) {
			mInstance.getRecorderCallback().onRecordingFailed(
					mInstance, ERROR_KERNEL_ENCODEING);
		}
		CGRecodingLock.unlock();
	}

	public class KernelRecordingParams extends RecordingParams {
		public int codec;
	}
}
