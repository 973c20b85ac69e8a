/*
 * Mp3FileRecorder whose audio source can be set and read directly. Both accessors cast
 * getRecordingParams() to BufferedRecordingParams and work on its audioSource field.
 * startRecording later copies that field into the inner recorder, and onCheckParams rejects it
 * when it is -1.
 */
package com.garrezo.lib.callrecorder;

/**
 * 最基本的通过AudioRecorder的封装实现MP3的录制 StandardCallingRecorder AudioSource
 * AudioRecorder 到 MP3
 */
public class StandardCallingRecorder extends Mp3FileRecorder {

	/**
	 * @see BufferedAudioRecorder.BufferedRecordingParams#audioSource
	 */
	public void setAudioSource(int audioSource) {
		BufferedAudioRecorder.BufferedRecordingParams params = (BufferedAudioRecorder.BufferedRecordingParams) getRecordingParams();
		params.audioSource = audioSource;
	}

	/**
	 * @see BufferedAudioRecorder.BufferedRecordingParams#audioSource
	 */
	public int getAudioSource() {
		BufferedAudioRecorder.BufferedRecordingParams params = (BufferedAudioRecorder.BufferedRecordingParams) getRecordingParams();
		return params.audioSource;
	}

	@Override
	public String toString() {
		return "AudioRecorder:" + getAudioSource() + "...";
	}

}
