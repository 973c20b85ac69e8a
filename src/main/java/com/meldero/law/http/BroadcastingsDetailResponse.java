/*
 * Copies a successful reply's data into a BroadcastingsDetail. When the reply is not a success,
 * the object is never built and getBroadcastingsItem returns null.
 */
package com.meldero.law.http;

public class BroadcastingsDetailResponse extends JSONResponse {

    BroadcastingsDetail mBroadcastingsItem;

    public BroadcastingsDetail getBroadcastingsItem() {
        return mBroadcastingsItem;
    }

    public BroadcastingsDetailResponse(String data) {
        super(data);
        if (isSuccess()) {
            mBroadcastingsItem = new BroadcastingsDetail();
            // The id is read from the data key "questionId", not "id".
            mBroadcastingsItem.setBroadcastingId(getIntFromData("questionId"));
            mBroadcastingsItem.setFromUserId(getIntFromData("fromUserId"));
            mBroadcastingsItem.setContent(getStringFromData("content"));
            mBroadcastingsItem.setDate(getLongFromData("date"));
        }
    }

}
