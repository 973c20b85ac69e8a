/*
 * Checked exception signalling that a column is absent from a table's schema text.
 */
package com.meldero.law.database;

public class CGNoSuchColumException extends Exception {
	private static final long serialVersionUID = 1L;

	public CGNoSuchColumException(String columName) {
        super("no such colum" + columName);
    }
}
