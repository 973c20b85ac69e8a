/*
 * Request of type CheckOrdersV2 for one lawyer. setLawyerUid picks the lawyer, whose id is sent as
 * "uid" with the session id. The returned text becomes a ConsultationCheckOrderResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConsultationCheckOrderRequest extends CommonRequest<ConsultationCheckOrderResponse> {

    public ConsultationCheckOrderRequest(Context context) {
        super(context, HttpServerConfig.RequestType.CheckOrdersV2);
    }

    private int lawyerUid;

    public void setLawyerUid(int lawyerUid) {
        this.lawyerUid = lawyerUid;
    }

    @Override
    public ConsultationCheckOrderResponse wrap(String data) {
        return new ConsultationCheckOrderResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // An unset lawyer id is sent as "0".
        paramsMap.put("uid", String.valueOf(lawyerUid));
        paramsMap.put("sid", sessionId);
        return paramsMap;
    }
}
