/*
 * Wraps the reply to adopting an answer and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class BroadcastingsAdoptReplyResponse extends JSONResponse {

    public BroadcastingsAdoptReplyResponse(String data) {
        super(data);
    }

}
