/*
 * Wraps the CreateServices reply text and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class CreateServicesResponse extends JSONResponse {
    public CreateServicesResponse(String data) {
        super(data);
    }
}
