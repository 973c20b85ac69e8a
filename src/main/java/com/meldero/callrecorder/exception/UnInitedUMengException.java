/*
 * Cloud library exception that passes a caller-supplied error code and message straight to
 * CGException and adds no state of its own.
 */
package com.meldero.callrecorder.exception;

import com.garrezo.lib.cloud.CGException;

public class UnInitedUMengException extends CGException {

    private static final long serialVersionUID = -7649415899558662433L;

    /**
     * @param errorCode
     * @param errorMessage
     */
    public UnInitedUMengException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

}
