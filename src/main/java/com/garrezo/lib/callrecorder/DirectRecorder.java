/*
 * Records straight to the output file with MediaRecorder, holding CGRecodingLock from
 * startRecording until stopRecording or a failed start releases it. onCheckParams runs inside the
 * base startRecording; it stores the cast parameters in mParams and throws on any missing value.
 * startRecording then configures, prepares and starts the recorder. The started flag makes
 * stopRecording act only after a successful start. The recorder callback is used without null
 * checks, so it must be set beforehand.
 */
package com.garrezo.lib.callrecorder;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.garrezo.lib.util.CGRecodingLock;

import java.io.IOException;

public class DirectRecorder extends AbstractRecorder {

	private MediaRecorder mRecorder;
	private DirectRecordingParams mParams;
	private boolean started;

	public DirectRecorder() {
	}

	@Override
	public void startRecording() {
		super.startRecording();

		CGRecodingLock.lock();

		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, then output format, then encoder and output
			// file, then prepare before start; a call out of order throws IllegalStateException,
			// reported as ERROR_MR_PARAMETER.
			mRecorder.setAudioSource(mParams.audioSource);
			mRecorder.setOutputFormat(mParams.audioFormat);
			mRecorder.setAudioEncoder(mParams.audioEncoder);
			mRecorder.setOutputFile(mParams.getOutputFile());
			mRecorder.setAudioChannels(mParams.audioChannels);
			
			mRecorder.prepare();
			mRecorder.start();
			
			started = true;
			
			getRecorderCallback().onRecordingBegin(this);
			setTimeBegin(System.currentTimeMillis());
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			getRecorderCallback().onRecordingFailed(this, ERROR_MR_PARAMETER);
			mRecorder.release();
			CGRecodingLock.unlock();
			started = false;
		} catch (IOException e) {
			e.printStackTrace();
			getRecorderCallback().onRecordingFailed(this, ERROR_IO);
			mRecorder.release();
			CGRecodingLock.unlock();
			started = false;
		}
	}

	@Override
	public void stopRecording() {
		super.stopRecording();

		// Clearing the flag first makes any second call return here, so each start is stopped,
		// released and unlocked once.
		if (started) {
			started = false;
		} else {
			return;
		}

		setTimeEnd(System.currentTimeMillis());

		try {
			mRecorder.stop();
			getRecorderCallback().onRecordingCompleted(this, getTimeRecording());
		} catch (RuntimeException e) {
			e.printStackTrace();
			// 	stop() is called before start(), or 
			// 	if no valid audio/video data has been received.
			getRecorderCallback().onRecordingFailed(this, ERROR_MR_PARAMETER);
		} finally {
			// Releases and unlocks whether stop succeeds or throws.
			mRecorder.release();
			CGRecodingLock.unlock();
		}
	}

	@Override
	protected boolean onCheckParams(RecordingParams params) {
		// The cast throws ClassCastException for other params types; this method never returns
		// false, because every failed check throws instead.
		mParams = (DirectRecordingParams) params;
		if (mParams == null) {
			throw new NullPointerException("RecordingParams not found");
		}
		if (TextUtils.isEmpty(mParams.getOutputFile())) {
			throw new RuntimeException("require param outputFile");
		}
		if (mParams.audioSource == -1) {
			throw new IllegalArgumentException("require param audioSource");
		}
		if (mParams.audioEncoder == -1) {
			throw new IllegalArgumentException("require param audioEncoder");
		}
		if (mParams.audioFormat == -1) {
			throw new IllegalArgumentException("require param audioFormat");
		}
		if (mParams.audioChannels == -1) {
			throw new IllegalArgumentException("require param audioChannels");
		}

		return true;
	}

	@Override
	protected RecordingParams getDefaultRecordingParams() {
		DirectRecordingParams params = new DirectRecordingParams();
		// Mono AMR narrowband encoding in the matching AMR narrowband container, taken from the
		// default audio source.
		params.audioChannels = 1;
		params.audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
		params.audioFormat = MediaRecorder.OutputFormat.AMR_NB;
		params.audioSource = MediaRecorder.AudioSource.DEFAULT;
		return params;
	}

	public static class DirectRecordingParams extends RecordingParams {
		/**
		 * -1 marks an unset value, which onCheckParams rejects.
		 */
		protected int audioSource = -1;
		protected int audioEncoder = -1;
		protected int audioFormat = -1;
		protected int audioChannels = -1;
	}

	@Override
	public String toString() {
		if (mParams == null) {
			// Falls back to the current or default params when no check has run yet; audioSource
			// is used as an index into RecordingSolution.audioSources.
			mParams = (DirectRecordingParams) getRecordingParams();
		}
		return "MediaRecorder" + RecordingSolution.audioSources[mParams.audioSource] + "...";
	}
}
