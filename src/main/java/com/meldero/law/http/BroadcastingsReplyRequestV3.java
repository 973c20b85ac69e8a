/*
 * Posts a reply to a broadcasting. Callers set the text, broadcasting id and uuid through the
 * setters. getRequestParams sends them as "context", "uid" and "uuid" with the session id, and
 * wrap parses the returned text into a BroadcastingsReplyResponseV3.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingsReplyRequestV3 extends
        CommonRequest<BroadcastingsReplyResponseV3> {

    public BroadcastingsReplyRequestV3(Context context) {
        super(context, HttpServerConfig.RequestType.BroadcastingsReplyV3, 1);
    }

    private String context;
    private int broadcastingId;
    private String uuid;

    public void setContext(String context) {
        this.context = context;
    }

    public void setBroadcastingId(int broadcastingId) {
        this.broadcastingId = broadcastingId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public BroadcastingsReplyResponseV3 wrap(String data) {
        return new BroadcastingsReplyResponseV3(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sessionId);
        paramsMap.put("context", context);
        paramsMap.put("uid", String.valueOf(broadcastingId));
        // A text or uuid left unset becomes a null map value. An unset broadcasting id becomes
        // "0".
        paramsMap.put("uuid", uuid);
        return paramsMap;
    }

}
