/*
 * Checked exception with only the default constructor; it carries no message or data.
 */
package com.meldero.callrecorder.exception;

public class CGNoEnoughSpaceException extends Exception {

    private static final long serialVersionUID = -5186436893764334284L;

}
