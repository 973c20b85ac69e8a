/*
 * Receives notice before an MP3 conversion and then its success or error code.
 */
package com.garrezo.lib.callrecorder;

public interface IEncodeCallback {
	public void onEncodingBegin();

	public void onEncodingCompleted();

	public void onEncodingFailed(int errorCode);
}
