/*
 * Reads "count" from the data of a successful reply. getCount returns 0 when the reply was not a
 * success.
 */
package com.meldero.law.http;

public class BroadcastingsUnreadTotalResponse extends JSONResponse {

    private int count;

    public int getCount() {
        return count;
    }

    public BroadcastingsUnreadTotalResponse(String data) {
        super(data);
        if (isSuccess()) {
            count = getIntFromData("count");
        }
    }
}
