/*
 * Checked exception with only the default constructor, carrying no message or data.
 */
package com.meldero.callrecorder.exception;

public class CGPlayerNotFoundException extends Exception {

    private static final long serialVersionUID = -8277203276876214536L;

}
