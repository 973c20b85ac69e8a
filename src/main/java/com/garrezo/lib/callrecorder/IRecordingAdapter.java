/*
 * Hands out an IRecorder chosen by the implementing class.
 */
package com.garrezo.lib.callrecorder;

public interface IRecordingAdapter {
	IRecorder getBestRecorder();
}
