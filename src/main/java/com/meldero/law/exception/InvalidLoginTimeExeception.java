/*
 * Checked exception with no state beyond its fixed serialization ID.
 */
package com.meldero.law.exception;

public class InvalidLoginTimeExeception extends Exception {

    private static final long serialVersionUID = 1043609357509161639L;

}
