/*
 * Cloud library exception fixed to code 20001 and the message "session expired". Its constructor
 * takes no arguments.
 */
package com.meldero.callrecorder.exception;

import com.garrezo.lib.cloud.CGException;

public class SessionExpiredException extends CGException {

    private static final long serialVersionUID = 1L;

    public SessionExpiredException() {
        super(20001, "session expired");
    }

}
