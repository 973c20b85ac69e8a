/*
 * Checked exception with an optional message; the no-argument constructor leaves getMessage
 * returning null.
 */
package com.meldero.law.exception;

/**
 * SD卡空间不足的异常
 */
public class SDCardSpaceNotEnoughException extends Exception {

    private static final long serialVersionUID = -6537236924994858654L;

    public SDCardSpaceNotEnoughException() {
    }

    public SDCardSpaceNotEnoughException(String message) {
        super(message);
    }

}
