/*
 * Asks for one broadcasting's detail. setBroadcastingId picks the item, getRequestParams sends it
 * as "uid" with the session id, and wrap builds a BroadcastingsDetailResponse from the returned
 * text.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingsDetailRequest extends
        CommonRequest<BroadcastingsDetailResponse> {

    public BroadcastingsDetailRequest(Context context) {
        // Uses the two-argument super constructor, unlike BroadcastingsRemoveQRequest, which
        // shares the same request type.
        super(context, HttpServerConfig.RequestType.BroadcastingsId);
    }

    private int broadcastingId;

    public void setBroadcastingId(int broadcastingId) {
        this.broadcastingId = broadcastingId;
    }

    @Override
    public BroadcastingsDetailResponse wrap(String data) {
        return new BroadcastingsDetailResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sessionId);
        paramsMap.put("uid", String.valueOf(broadcastingId));
        return paramsMap;
    }

}
