/*
 * Keeps one shared dispatcher that forwards chunks of PCM audio samples, and an end-of-stream
 * signal, to a single registered callback. A producer calls callbackPCMBufferStream for each
 * filled buffer and endOfPCMBuffer when it is done; with no callback set, both calls do nothing.
 */
package com.meldero.law.im.interfaces.impl;

import com.garrezo.lib.callrecorder.IPCMBufferCallback;

public class PCMBufferStreamDispatcher {
	
	private static PCMBufferStreamDispatcher dispatcher;
	
	private IPCMBufferCallback pcmBufferCallback = null;

	private PCMBufferStreamDispatcher() {
				
	}
	
	/**
	 * Replaces any earlier callback, and passing null stops forwarding.
	 */
	public void setPMCBufferCallback(IPCMBufferCallback callback){
		this.pcmBufferCallback = callback;
	}
	
	public synchronized static final PCMBufferStreamDispatcher getInstance() {
		if (dispatcher == null) {
			dispatcher = new PCMBufferStreamDispatcher();
		}

		return dispatcher;
	}

	public void callbackPCMBufferStream(short[] buffer, int readedShorts){
		if (this.pcmBufferCallback != null) {
			this.pcmBufferCallback.onPCMBufferCallback(buffer, readedShorts);
		}		
	}
	
	public void endOfPCMBuffer(){
		if (this.pcmBufferCallback != null) {
			this.pcmBufferCallback.onEndOfPCMBuffer();
		}		
	}

}
