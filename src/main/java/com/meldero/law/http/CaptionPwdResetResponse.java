/*
 * Wraps the CaptionPwdReset reply text and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class CaptionPwdResetResponse extends JSONResponse {

    public CaptionPwdResetResponse(String data) {

        super(data);
    }
}
