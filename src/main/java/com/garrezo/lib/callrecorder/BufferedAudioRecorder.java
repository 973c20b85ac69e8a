/*
 * Captures raw 16-bit PCM through AudioRecord on a background thread and hands each chunk to an
 * IBufferCallback. startRecording runs the base checks, then starts a thread that holds
 * CGRecodingLock while it builds and starts the AudioRecord. The thread loops reading, delivering
 * and sleeping 100 ms, and on exit stops and releases the device before signalling end of buffer
 * and completion. stopRecording only clears the loop flag, so the thread finishes its current pass
 * before ending. All recorder and buffer callbacks arrive on that thread.
 */
package com.garrezo.lib.callrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.garrezo.lib.util.CGRecodingLock;

public class BufferedAudioRecorder extends AbstractRecorder {

	/**
	 * Lower bound for the read buffer size; the platform minimum replaces it only when the minimum
	 * is larger.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8192;
	public static final int SAMPLE_RATE_IN_HZ_LOW = 8000;
	public static final int SAMPLE_RATE_IN_HZ_HIGH = 16000;
	private IBufferCallback mCallback;
	private AudioRecord mAudioRecord;
	private volatile boolean loop = true;
	/**
	 * The current reading thread; an older thread ends its loop once this no longer refers to it.
	 */
	private volatile Thread mReadingThread;
	private boolean debugForMIONE = false;

	@Override
	protected boolean onCheckParams(RecordingParams params) {
		// Only BufferedRecordingParams pass; any other type, or null, gives false, which the base
		// class turns into an exception.
		if (params instanceof BufferedRecordingParams) {
			Log.i("LibCallRecorder", ((BufferedRecordingParams) params).toString());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void startRecording() {
		super.startRecording();
		
		// Reset here so that a recorder stopped earlier can record again.
		loop = true;

		Thread reading = new Thread() {
			public void run() {
				setTimeBegin(System.currentTimeMillis());

				BufferedRecordingParams mParams = (BufferedRecordingParams) getRecordingParams();

				int bufferSizeInBytes = mParams.bufferSizeInBytes;
				// Holds as many shorts as the configured byte count and is refilled in place on
				// every read, so a callback's view of it is overwritten on the next pass.
				short[] buffer = new short[bufferSizeInBytes];

				// 小米兼容模式
				if (debugForMIONE) {
					int minBufferSize = AudioRecord.getMinBufferSize(mParams.sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_CALL, mParams.sampleRateInHz, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
					Log.d("dai", "for xiao mi one");
				} else {
					// Held for the whole session; the finally below unlocks it.
					CGRecodingLock.lock();

					try {
						mAudioRecord = new AudioRecord(mParams.audioSource, mParams.sampleRateInHz, mParams.channelConfig, mParams.audioFormat,
								mParams.bufferSizeInBytes);
						// A constructed record may still be uninitialized, so its state is checked
						// before starting; otherwise ERROR_AR_STATE is reported.
						if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
							mAudioRecord.startRecording();
							if (getRecorderCallback() != null) {
								getRecorderCallback().onRecordingBegin(BufferedAudioRecorder.this);
							}

							while (loop && mReadingThread == this) {
								int size = mAudioRecord.read(buffer, 0, bufferSizeInBytes);

								// mCallback is called without a null check, so setBufferCallback
								// must run before recording starts; size is the raw read result,
								// passed through unchanged.
								mCallback.onBufferCallbak(buffer, size);

								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							mAudioRecord.stop();
							mAudioRecord.release();
							mAudioRecord = null;

							mCallback.onEndOfBuffer();

							setTimeEnd(System.currentTimeMillis());

							if (getRecorderCallback() != null) {
								getRecorderCallback().onRecordingCompleted(BufferedAudioRecorder.this, getTimeRecording());
							}
						} else {
							if (getRecorderCallback() != null) {
								getRecorderCallback().onRecordingFailed(BufferedAudioRecorder.this, ERROR_AR_STATE);
							}
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						if (getRecorderCallback() != null) {
							getRecorderCallback().onRecordingFailed(BufferedAudioRecorder.this, ERROR_AR_PARAMETER);
						}
					} finally {
						// Reached on the failure paths, where the record was built but not
						// released above; after a normal stop the field is already null.
						if (mAudioRecord != null) {
							mAudioRecord.release();
							mAudioRecord = null;
						}
						CGRecodingLock.unlock();
					}
				}
			}
		};

		mReadingThread = reading;
		reading.start();
	}

	@Override
	public void stopRecording() {
		super.stopRecording();

		loop = false;
	}

	public void setBufferCallback(IBufferCallback callback) {
		mCallback = callback;
	}

	public interface IBufferCallback {
		public void onBufferCallbak(short[] buffer, int size);

		public void onEndOfBuffer();
	}

	@Override
	protected RecordingParams getDefaultRecordingParams() {
		BufferedRecordingParams params = new BufferedRecordingParams();
		params.audioSource = MediaRecorder.AudioSource.DEFAULT;
		
		// The config lookup is given the string form of 8000 as its fallback; whatever string
		// comes back is parsed as an int, so a non-numeric value throws NumberFormatException.
		params.sampleRateInHz = Integer.parseInt(RecordConfig.getConfig("sample_rate", String.valueOf(BufferedAudioRecorder.SAMPLE_RATE_IN_HZ_LOW)));

		params.channelConfig = AudioFormat.CHANNEL_IN_MONO;
		params.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		int minBufferSize = AudioRecord.getMinBufferSize(params.sampleRateInHz, params.channelConfig, params.audioFormat);

		// Takes the larger of the platform minimum and 8192; for example a minimum of 640 gives
		// 8192, and a negative error result from getMinBufferSize also falls back to 8192.
		params.bufferSizeInBytes = minBufferSize > DEFAULT_BUFFER_SIZE ? minBufferSize : DEFAULT_BUFFER_SIZE;
		return params;
	}

	public static class BufferedRecordingParams extends RecordingParams {
		/**
		 * Each field uses -1 to mean not set; the values go straight into the AudioRecord
		 * constructor.
		 */
		public int audioSource = -1;
		public int sampleRateInHz = -1;
		public int channelConfig = -1;
		public int audioFormat = -1;
		public int bufferSizeInBytes = -1;

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("{ audioSource:" + audioSource).append(",");
			sb.append("sampleRateInHz:" + sampleRateInHz).append(",");
			sb.append("channelConfig:" + channelConfig).append(",");
			sb.append("audioFormat:" + audioFormat).append(",");
			sb.append("bufferSizeInBytes:" + bufferSizeInBytes).append(" }");
			return sb.toString();
		}
	}
}
