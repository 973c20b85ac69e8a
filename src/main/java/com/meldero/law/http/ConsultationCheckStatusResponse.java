/*
 * Reads the "is_status" flag from a successful reply. isStatus returns false when the reply was
 * not a success.
 */
package com.meldero.law.http;

public class ConsultationCheckStatusResponse extends JSONResponse {
    boolean isStatus;

    public boolean isStatus() {
        return isStatus;
    }

    public ConsultationCheckStatusResponse(String data) {
        super(data);
        if (isSuccess()) {
            isStatus = getBooleanFromData("is_status");
        }
    }
}
