/*
 * Checked exception reporting a partial batch result, with how many items succeeded and how many
 * failed. The counts are set once by the constructor and only read afterwards.
 */
package com.meldero.callrecorder.exception;

public class CGExceptionWithCount extends Exception {

    private static final long serialVersionUID = 1L;
    private int successCount;
    private int failedCount;

    /**
     * @return the successCount
     */
    public int getSuccessCount() {
        return successCount;
    }

    /**
     * @return the failedCount
     */
    public int getFailedCount() {
        return failedCount;
    }

    public CGExceptionWithCount(int successCount, int failedCount) {
        this.successCount = successCount;
        this.failedCount = failedCount;
    }
}
