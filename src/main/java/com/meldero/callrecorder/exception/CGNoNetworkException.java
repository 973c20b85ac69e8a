/*
 * Checked exception with a fixed Chinese message asking the user to connect and retry.
 */
package com.meldero.callrecorder.exception;

public class CGNoNetworkException extends Exception {

    private static final long serialVersionUID = -1626976971999364096L;

    public CGNoNetworkException() {
        super("网络不可用,请连接网络后重试");
    }

}
