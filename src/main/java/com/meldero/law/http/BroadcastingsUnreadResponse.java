/*
 * Wraps the reply to the unread request and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class BroadcastingsUnreadResponse extends JSONResponse {

    public BroadcastingsUnreadResponse(String data) {
        super(data);
    }
}
