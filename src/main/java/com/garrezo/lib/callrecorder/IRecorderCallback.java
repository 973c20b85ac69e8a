/*
 * Lifecycle events a recorder reports: begin, completion with elapsed seconds, or failure with an
 * error code.
 */
package com.garrezo.lib.callrecorder;

public interface IRecorderCallback {
	void onRecordingBegin(IRecorder recorder);

	void onRecordingCompleted(IRecorder recorder,long timerInSeconds);

	void onRecordingFailed(IRecorder recorder,int errorCode);
}
