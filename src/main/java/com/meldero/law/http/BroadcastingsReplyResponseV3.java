/*
 * Reads the posted reply's "id" and "date" the same way as BroadcastingsReplyResponse. When the
 * reply is not a success, both getters return 0.
 */
package com.meldero.law.http;

public class BroadcastingsReplyResponseV3 extends JSONResponse {

    int broadcastingId;
    long date;

    public int getBroadcastingId() {
        return broadcastingId;
    }

    public long getDate() {
        return date;
    }

    public BroadcastingsReplyResponseV3(String data) {
        super(data);
        if (isSuccess()) {
            broadcastingId = getIntFromData("id");
            date = getLongFromData("date");
        }
    }
}
