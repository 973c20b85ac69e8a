/*
 * Checked exception whose only constructor requires a message, passed straight to Exception.
 */
package com.meldero.law.exception;

public class LeanCloudException extends Exception {
	
	private static final long serialVersionUID = -3560721810420194641L;

	public LeanCloudException(String message) {
		super(message);
	}

}
