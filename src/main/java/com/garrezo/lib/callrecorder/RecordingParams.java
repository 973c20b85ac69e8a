package com.garrezo.lib.callrecorder;

/**
 * 录音参数：输出文件与开始前是否延迟。各录音器的参数类继承本类，添加自己的字段。
 * 设置方法返回本对象，可以连着写。
 */
public class RecordingParams {

	private String outputFile;
	private boolean delayNeeded = false;

	public RecordingParams() {
	}

	public String getOutputFile() {
		return outputFile;
	}

	public RecordingParams setOutputFile(String outputFile) {
		this.outputFile = outputFile;
		return this;
	}

	/**
	 * 为true时AbstractRecorder.startRecording开始前等待DEFAULT_DELAY毫秒
	 */
	public boolean isDelayNeeded() {
		return delayNeeded;
	}

	public RecordingParams setDelayNeeded(boolean delayNeeded) {
		this.delayNeeded = delayNeeded;
		return this;
	}
}
