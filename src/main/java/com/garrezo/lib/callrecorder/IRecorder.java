/*
 * Declares the start/stop contract the recorders here implement, plus negative error codes that
 * are passed to IRecorderCallback.onRecordingFailed.
 */
package com.garrezo.lib.callrecorder;

public interface IRecorder {
	int ERROR_KERNEL = -1000;
	int ERROR_LOAD_ALSA = -1001;
	int ERROR_MR_PARAMETER = -1002;
	int ERROR_IO = -1003;
	int ERROR_AR_PARAMETER = -1004;
	int ERROR_FILE_NOT_CREATED = -1005;
	int ERROR_INIT_LAME = -1006;
	int ERROR_WAIT_ANSWERING = -1007;
	int ERROR_CONVERT_WAV2MP3 = -1008;
	int ERROR_KERNEL_DRIVER = -10000;
	int ERROR_KERNEL_ENCODEING = -1009;
	int ERROR_AR_STATE = -10044;

	void startRecording();

	void stopRecording();

}
