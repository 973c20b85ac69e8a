/*
 * Wraps the CaptionCard reply text and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class CaptionCardResponse extends JSONResponse {

    public CaptionCardResponse(String data) {

        super(data);
    }
}
