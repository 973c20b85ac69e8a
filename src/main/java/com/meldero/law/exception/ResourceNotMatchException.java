/*
 * Checked exception whose single constructor requires a message for getMessage.
 */
package com.meldero.law.exception;

public class ResourceNotMatchException extends Exception {

	private static final long serialVersionUID = 5280842760147286454L;

	public ResourceNotMatchException(String message) {
		super(message);
	}
}
