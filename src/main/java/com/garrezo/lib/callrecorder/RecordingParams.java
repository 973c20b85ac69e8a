package com.garrezo.lib.callrecorder;

/**
 * Parameters shared by every recorder: the file to record into, and whether to wait
 * AbstractRecorder.DEFAULT_DELAY before recording starts. Each recorder subclasses it with its own
 * audio settings. The setters return this so that calls can be chained.
 */
public class RecordingParams {

	private String outputFile;

	private boolean delayNeeded;

	public RecordingParams() {
	}

	public String getOutputFile() {
		return outputFile;
	}

	public RecordingParams setOutputFile(String outputFile) {
		this.outputFile = outputFile;
		return this;
	}

	public boolean isDelayNeeded() {
		return delayNeeded;
	}

	public RecordingParams setDelayNeeded(boolean delayNeeded) {
		this.delayNeeded = delayNeeded;
		return this;
	}
}
