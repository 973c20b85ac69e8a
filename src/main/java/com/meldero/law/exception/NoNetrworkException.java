/*
 * Checked exception with an optional message, which is handed to Exception and returned by
 * getMessage.
 */
package com.meldero.law.exception;

/**
 * 没有网络异常
 */
public class NoNetrworkException extends Exception {

    private static final long serialVersionUID = -6906843495402992952L;

    public NoNetrworkException() {
    }

    public NoNetrworkException(String message) {
        super(message);
    }

}
