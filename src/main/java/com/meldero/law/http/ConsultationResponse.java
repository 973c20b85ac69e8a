/*
 * Reads the consultation id from the data key "oneToOneServiceId" on success. Otherwise
 * getConsultationId returns 0.
 */
package com.meldero.law.http;

public class ConsultationResponse extends JSONResponse {
    int consultationId;

    public int getConsultationId() {
        return consultationId;
    }

    public ConsultationResponse(String data) {
        super(data);
        if (isSuccess()) {
            consultationId = getIntFromData("oneToOneServiceId");
        }
    }

}
