/*
 * Request of type BroadcastingsUnread for one broadcasting. setBroadcastingId picks it,
 * getRequestParams sends it as "uid" with the session id, and wrap yields a
 * BroadcastingsUnreadResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingsUnreadRequest extends
        CommonRequest<BroadcastingsUnreadResponse> {

    public BroadcastingsUnreadRequest(Context context) {
        super(context, HttpServerConfig.RequestType.BroadcastingsUnread, 2);
    }

    private int broadcastingId;

    public void setBroadcastingId(int broadcastingId) {
        this.broadcastingId = broadcastingId;
    }

    @Override
    public BroadcastingsUnreadResponse wrap(String data) {
        return new BroadcastingsUnreadResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sessionId);
        // An id that was never set is sent as "0".
        paramsMap.put("uid", String.valueOf(broadcastingId));
        return paramsMap;
    }

}
