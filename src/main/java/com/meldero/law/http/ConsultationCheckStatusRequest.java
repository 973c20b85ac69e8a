/*
 * Request of type One2OneCheckStatus for one consultation. setConsultationId picks it,
 * getRequestParams sends it with the session id, and wrap yields a
 * ConsultationCheckStatusResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConsultationCheckStatusRequest extends
        CommonRequest<ConsultationCheckStatusResponse> {

    public ConsultationCheckStatusRequest(Context context) {
        super(context, HttpServerConfig.RequestType.One2OneCheckStatus);
    }

    private int consultationId;

    public void setConsultationId(int consultationId) {
        this.consultationId = consultationId;
    }

    @Override
    public ConsultationCheckStatusResponse wrap(String data) {
        return new ConsultationCheckStatusResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The key is "uid" even though the value is a consultation id, as in
        // ConsultationStatusRequest.
        paramsMap.put("uid", String.valueOf(consultationId));
        paramsMap.put("sid", sessionId);
        return paramsMap;
    }
}
