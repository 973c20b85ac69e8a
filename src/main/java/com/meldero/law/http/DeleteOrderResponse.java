/*
 * Wraps the JSON reply to an order deletion; all parsing is left to JSONResponse.
 */
package com.meldero.law.http;

public class DeleteOrderResponse extends JSONResponse {

    public DeleteOrderResponse(String json) {
        super(json);
    }
}
