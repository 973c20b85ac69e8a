/*
 * Request of type One2OneStatus for one consultation. setConsultationId picks it, and
 * getRequestParams sends it as "uid" with the session id.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConsultationStatusRequest extends CommonRequest<ConsultationStatusResponse> {

    private int consultationId;

    public ConsultationStatusRequest(Context context) {
        // Passes 2 as the third constructor argument, like BroadcastingsAdoptReplyRequest and
        // BroadcastingsUnreadRequest.
        super(context, HttpServerConfig.RequestType.One2OneStatus, 2);
    }

    public void setConsultationId(int consultationId) {
        this.consultationId = consultationId;
    }

    @Override
    public ConsultationStatusResponse wrap(
            String data) {
        return new ConsultationStatusResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", String.valueOf(consultationId));
        paramsMap.put("sid", sessionId);
        return paramsMap;
    }
}
