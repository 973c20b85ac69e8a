/*
 * Checked exception with no message, fields or constructors of its own.
 */
package com.meldero.callrecorder.exception;

public class CG0KBException extends Exception {
    private static final long serialVersionUID = 5591597266597501265L;
}
