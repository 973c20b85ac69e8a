/*
 * Checked exception with an optional message; without one, getMessage returns null as Exception
 * does by default.
 */
package com.meldero.law.exception;

public class NetworkErrorException extends Exception {

    private static final long serialVersionUID = -8428444156132742620L;

    public NetworkErrorException() {
    }

    public NetworkErrorException(String message) {
        super(message);
    }

}
