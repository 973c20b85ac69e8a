/*
 * Cloud library exception that keeps the request code in a field of its own and logs the code and
 * message at debug level each time one is created.
 */
package com.meldero.callrecorder.exception;

import android.util.Log;

import com.garrezo.lib.cloud.CGException;

public class CGCommonException extends CGException {

    private static final long serialVersionUID = -5375308247014296994L;
    /**
     * Holds the same value handed to the superclass as its code; read it back through
     * getHttpRequestCode.
     */
    private int httpRequestCode;

    public CGCommonException(int requestCode, String resultCodeMessage) {
        super(requestCode, resultCodeMessage);
        this.httpRequestCode = requestCode;
        Log.d("CGCommonException", "reqCode->?" + requestCode +
                ";messageg->" + resultCodeMessage);
    }

    public int getHttpRequestCode() {
        return httpRequestCode;
    }
}
