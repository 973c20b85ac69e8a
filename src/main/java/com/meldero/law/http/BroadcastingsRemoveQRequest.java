/*
 * Removes a question by its id. setBroadcastingId selects it, getRequestParams sends it as "uid"
 * with the session id, and the returned text becomes a BroadcastingsRemoveQResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingsRemoveQRequest extends
        CommonRequest<BroadcastingsRemoveQResponse> {
    public BroadcastingsRemoveQRequest(Context context) {
        // Shares the BroadcastingsId request type with BroadcastingsDetailRequest. It also passes
        // 3 as the third constructor argument, which the detail request does not pass.
        super(context, HttpServerConfig.RequestType.BroadcastingsId, 3);
    }

    private int broadcastingId;

    public void setBroadcastingId(int broadcastingId) {
        this.broadcastingId = broadcastingId;
    }

    @Override
    public BroadcastingsRemoveQResponse wrap(String data) {
        return new BroadcastingsRemoveQResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sessionId);
        paramsMap.put("uid", String.valueOf(broadcastingId));
        return paramsMap;
    }

}
