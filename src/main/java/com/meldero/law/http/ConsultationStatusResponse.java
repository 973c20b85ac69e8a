/*
 * Wraps the reply to the status request and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class ConsultationStatusResponse extends JSONResponse {

    public ConsultationStatusResponse(String data) {
        super(data);
    }
}
