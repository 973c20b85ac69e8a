/*
 * Adopts one reply on a broadcasting and sends a score with it. Callers set the broadcasting id,
 * reply id and score through the setters before the parameters are built. Any value left unset is
 * sent as "0". The returned text is parsed into a BroadcastingsAdoptReplyResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingsAdoptReplyRequest extends
        CommonRequest<BroadcastingsAdoptReplyResponse> {

    public BroadcastingsAdoptReplyRequest(Context context) {
        super(context, HttpServerConfig.RequestType.BroadcastingsAdoptReply, 2);
    }

    private int broadcastingId;
    private int replyId;
    private int score;

    public void setBroadcastingId(int broadcastingId) {
        this.broadcastingId = broadcastingId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    @Override
    public BroadcastingsAdoptReplyResponse wrap(String data) {
        return new BroadcastingsAdoptReplyResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sessionId);
        // The reply id goes under "paramId" and the broadcasting id under "uid". The keys differ
        // from the field names, so keep them as they are when renaming fields.
        paramsMap.put("paramId", String.valueOf(replyId));
        paramsMap.put("uid", String.valueOf(broadcastingId));
        paramsMap.put("score", String.valueOf(score));
        return paramsMap;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
