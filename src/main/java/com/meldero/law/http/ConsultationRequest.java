/*
 * Request of type One2OneConsultation for one lawyer. setUid fills lawyerUid, which is sent as
 * "uid" with the session id. The returned text becomes a ConsultationResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConsultationRequest extends CommonRequest<ConsultationResponse> {

    public ConsultationRequest(Context context) {
        super(context, HttpServerConfig.RequestType.One2OneConsultation, 1);
    }

    private int lawyerUid;

    public void setUid(int lawyerUid) {
        this.lawyerUid = lawyerUid;
    }

    @Override
    public ConsultationResponse wrap(String data) {
        return new ConsultationResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", String.valueOf(lawyerUid));
        paramsMap.put("sid", sessionId);
        return paramsMap;
    }

}
