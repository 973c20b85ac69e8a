/*
 * Checked exception for a missing schema object; testTriggerExists passes the probed name as
 * message.
 */
package com.meldero.law.database;

public class CGNoSuchTriggerException extends Exception {

    private static final long serialVersionUID = 3527385836521891442L;

    public CGNoSuchTriggerException(String message) {
        super(message);
    }
}
