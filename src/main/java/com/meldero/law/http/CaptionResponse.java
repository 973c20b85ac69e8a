/*
 * Wraps the Caption reply text and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class CaptionResponse extends JSONResponse {

    public CaptionResponse(String data) {

        super(data);
    }
}
