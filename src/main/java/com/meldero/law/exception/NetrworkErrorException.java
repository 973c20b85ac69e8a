/*
 * Checked exception built with or without a message; the no-argument form leaves getMessage null.
 */
package com.meldero.law.exception;

public class NetrworkErrorException extends Exception {
	
	private static final long serialVersionUID = -8428444156132742620L;

	public NetrworkErrorException() {}
	
	public NetrworkErrorException(String message) {
		super(message);
	}

}
