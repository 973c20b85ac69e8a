/*
 * Checked exception that must be built with a message; its serialVersionUID is fixed at 1.
 */
package com.meldero.law.exception;

public class ServerNotResponseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerNotResponseException(String message) {
        super(message);
    }

}
