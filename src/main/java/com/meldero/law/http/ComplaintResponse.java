/*
 * Wraps the reply to a complaint and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class ComplaintResponse extends JSONResponse {

    public ComplaintResponse(String data) {
        super(data);
    }
}
