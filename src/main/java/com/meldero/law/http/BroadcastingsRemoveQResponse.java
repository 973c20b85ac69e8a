/*
 * Wraps the reply to removing a question and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class BroadcastingsRemoveQResponse extends JSONResponse {

    public BroadcastingsRemoveQResponse(String data) {
        super(data);
    }

}
