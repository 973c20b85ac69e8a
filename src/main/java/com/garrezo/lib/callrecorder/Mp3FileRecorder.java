/*
 * Records PCM audio through an inner BufferedAudioRecorder and encodes each buffer to MP3 with the
 * shared LameInstance, writing to the output file named in the recording params. The inner
 * recorder's callbacks drive the work. Begin initializes LAME. Each PCM buffer is encoded and
 * appended to the stream. End-of-buffer closes the stream. Completion or failure closes LAME
 * before being relayed to this recorder's own callback. startRecording opens the file before
 * starting the inner recorder, so buffers have a stream to write to. A write error is latched, and
 * completion is then reported as ERROR_FILE_NOT_CREATED instead.
 */
package com.garrezo.lib.callrecorder;

import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sourceforge.lame.LameInstance;

public class Mp3FileRecorder extends AbstractRecorder {
	/**
	 * Does the actual capture; its params also serve as this recorder's defaults through
	 * getDefaultRecordingParams.
	 */
	private BufferedAudioRecorder mAudioRecorder;
	private BufferedAudioRecorder.IBufferCallback mCallback;
	/**
	 * Output buffer for encoded MP3 data, reallocated on each start to the inner recorder's
	 * bufferSizeInBytes.
	 */
	private byte[] mp3Buffer;
	private OutputStream outputStream;
	private boolean mLameInited = false;
	/**
	 * Cleared on each start and set by the first IOException while writing; once set, later
	 * buffers are skipped and completion becomes a failure.
	 */
	private volatile boolean mWriteFailed = false;

	public Mp3FileRecorder() {
		mAudioRecorder = new BufferedAudioRecorder();
		mAudioRecorder.setBufferCallback(new BufferedAudioRecorder.IBufferCallback() {

			@Override
			public void onEndOfBuffer() {
				// Own handling (closing the file) runs before the PCM listener is told the stream
				// ended.
				onEndOfbuffer();
				if (getPCMBufferCallback() != null) {
					getPCMBufferCallback().onEndOfPCMBuffer();
				}
			}

			@Override
			public void onBufferCallbak(short[] buffer, int length) {
				Mp3FileRecorder.this.onBufferCallbak(buffer, length);
				if (getPCMBufferCallback() != null) {
					getPCMBufferCallback().onPCMBufferCallback(buffer, length);
				}
			}
		});
		mAudioRecorder.setRecorderCallback(new IRecorderCallback() {

			@Override
			public void onRecordingFailed(IRecorder recorder, int reason) {
				// LAME is closed before failure is relayed, so the encoder is not left open after
				// a failed run.
				closeLame();
				getRecorderCallback().onRecordingFailed(Mp3FileRecorder.this,
						reason);
			}

			@Override
			public void onRecordingCompleted(IRecorder recorder, long seconds) {
				closeLame();
				// The inner recorder may finish normally even though the file writes failed; this
				// turns that into a failure report.
				if (mWriteFailed) {
					getRecorderCallback().onRecordingFailed(Mp3FileRecorder.this,
							ERROR_FILE_NOT_CREATED);
					return;
				}
				getRecorderCallback().onRecordingCompleted(Mp3FileRecorder.this,
						seconds);
			}

			@Override
			public void onRecordingBegin(IRecorder recorder) {
				// LAME is set up here with this recorder's sample rate and one channel before
				// begin is relayed.
				initLame();
				getRecorderCallback()
						.onRecordingBegin(Mp3FileRecorder.this);
			}
		});
	}

	@Override
	public void startRecording() {
		super.startRecording();

		BufferedAudioRecorder.BufferedRecordingParams params = (BufferedAudioRecorder.BufferedRecordingParams) mAudioRecorder
				.getRecordingParams();
		// Sized from the inner recorder's params, which are read before this recorder's own params
		// are applied.
		mp3Buffer = new byte[params.bufferSizeInBytes];

		BufferedAudioRecorder.BufferedRecordingParams myParams = (BufferedAudioRecorder.BufferedRecordingParams) getRecordingParams();

		// Only audioSource is copied from this recorder's params into the inner recorder's params.
		params.audioSource = myParams.audioSource;
		mWriteFailed = false;
		try {
			// If the file cannot be opened, the inner recorder is never started and the caller
			// gets ERROR_FILE_NOT_CREATED instead of an exception.
			outputStream = new FileOutputStream(myParams.getOutputFile());
			mAudioRecorder.startRecording();
		} catch (FileNotFoundException e) {
			getRecorderCallback().onRecordingFailed(this,
					ERROR_FILE_NOT_CREATED);
		}

	}

	@Override
	public void stopRecording() {
		super.stopRecording();
		if (mAudioRecorder != null) {
			mAudioRecorder.stopRecording();
		}
	}

	private void onBufferCallbak(short[] buffer, int length) {
		// The mono buffer is passed as both left and right input; a result of -1 is treated as an
		// encode failure and that buffer is dropped.
		int bytes = LameInstance.getInstance().encode(buffer, buffer, length,
				mp3Buffer, length);
		if (bytes != -1 && !mWriteFailed) {
			try {
				outputStream.write(mp3Buffer, 0, bytes);
				outputStream.flush();

				if (mCallback != null) {
					mCallback.onBufferCallbak(buffer, bytes);
				}
			} catch (IOException e) {
				// Latch the failure; the stream stays open until end-of-buffer closes it.
				mWriteFailed = true;
				e.printStackTrace();
			}
		}
	}

	private void onEndOfbuffer() {
		try {
			outputStream.close();
			// Nulled after close, so any later buffer callback would find no stream.
			outputStream = null;
			if (mCallback != null) {
				mCallback.onEndOfBuffer();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean onCheckParams(RecordingParams params) {
		if (params == null) {
			throw new NullPointerException("params can not be null");
		}
		if (TextUtils.isEmpty(params.getOutputFile())) {
			throw new IllegalArgumentException("outputFile can not be null");
		}
		BufferedAudioRecorder.BufferedRecordingParams brp = (BufferedAudioRecorder.BufferedRecordingParams) params;

		if (brp.audioSource == -1) {
			throw new IllegalArgumentException("invalid audioSource value");
		}
		return true;
	}

	@Override
	protected RecordingParams getDefaultRecordingParams() {
		return mAudioRecorder.getRecordingParams();
	}

	public void setBufferCallback(BufferedAudioRecorder.IBufferCallback callback) {
		mCallback = callback;
	}

	private void initLame() {
		// The flag keeps repeated begin events from re-initializing; it is set even when init
		// returns -1, so closeLame still runs later.
		if (!mLameInited) {
			BufferedAudioRecorder.BufferedRecordingParams params = (BufferedAudioRecorder.BufferedRecordingParams) getRecordingParams();
			// one channel (mono)
			if (LameInstance.getInstance().init(params.sampleRateInHz,
					1) == -1) {
				Log.e("Lame", "Init lame failed");
			}
			mLameInited = true;
		}
	}

	private void closeLame() {
		// Guarded so that a second completion or failure event does not close the encoder twice.
		if (mLameInited) {
			if (LameInstance.getInstance().closeEncoder() == -1) {
				Log.e("Lame", "lame close encoder failed");
			}
			mLameInited = false;
		}
	}

	@Override
	public long getTimeBegin() {
		return mAudioRecorder.getTimeBegin();
	}

	@Override
	public long getTimeEnd() {
		return mAudioRecorder.getTimeEnd();
	}

}
