package com.garrezo.lib.callrecorder;

import android.text.TextUtils;

/**
 * Stand-in: ALSA call recording needs root and the kernel's sound devices, which do not exist
 * here. The params are checked as for the other recorders; starting reports ERROR_LOAD_ALSA.
 */
public class AlsaCallingRecorder extends AbstractRecorder {

	private Alsa mAlsa;

	public AlsaCallingRecorder(Alsa alsa) {
		super();
		mAlsa = alsa;
	}

	@Override
	public void startRecording() {
		super.startRecording();
		if (getRecorderCallback() != null) {
			getRecorderCallback().onRecordingFailed(this, ERROR_LOAD_ALSA);
		}
	}

	@Override
	protected boolean onCheckParams(RecordingParams params) {
		if (params == null) {
			throw new NullPointerException("params can not be null");
		}

		if (TextUtils.isEmpty(params.getOutputFile())) {
			throw new NullPointerException("param outputFile must be set");
		}

		if (!(params instanceof AlsaCallingParams)) {
			throw new ClassCastException(
					"params must be instance of AlsaCallingParams");
		}
		return true;
	}

	@Override
	protected RecordingParams getDefaultRecordingParams() {
		return new AlsaCallingParams();
	}

	public static class AlsaCallingParams extends RecordingParams {
		public String filesystemDir;
	}
}
