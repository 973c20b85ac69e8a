/*
 * Builds a BroadcastResult from a successful reply, holding the data key "id" and the result code.
 * Otherwise getBroadcastResult returns null.
 */
package com.meldero.law.http;

public class BroadcastingsResponse extends JSONResponse {

    BroadcastResult broadcastResult;

    public BroadcastResult getBroadcastResult() {
        return broadcastResult;
    }

    public BroadcastingsResponse(String data) {
        super(data);
        if (isSuccess()) {
            broadcastResult = new BroadcastResult();
            broadcastResult.setBroadcastingId(getIntFromData("id"));
            broadcastResult.setResult(getResult());
        }
    }
}
