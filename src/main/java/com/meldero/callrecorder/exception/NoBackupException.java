/*
 * Checked exception with a fixed Chinese message saying no backup data was found.
 */
package com.meldero.callrecorder.exception;

public class NoBackupException extends Exception {
    private static final long serialVersionUID = -231218107483488485L;

    public NoBackupException() {
        super("找不到备份数据");
    }
}
