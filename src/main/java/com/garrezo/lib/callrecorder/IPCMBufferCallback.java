/*
 * Receives PCM sample chunks during live recording, then an end signal.
 */
package com.garrezo.lib.callrecorder;

public interface IPCMBufferCallback {

	public void onPCMBufferCallback(short[] buffer, int size);

	public void onEndOfPCMBuffer();
}
