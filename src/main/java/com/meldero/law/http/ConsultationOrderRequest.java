/*
 * Request of type One2OneOrders for one lawyer. The lawyer id is sent as "uid" with the session
 * id. The reply is parsed into a ConsultationOrderResponse that carries the new order id.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConsultationOrderRequest extends CommonRequest<ConsultationOrderResponse> {

    public ConsultationOrderRequest(Context context) {
        super(context, HttpServerConfig.RequestType.One2OneOrders, 1);
    }

    private int lawyerUid;

    public void setLawyerUid(int lawyerUid) {
        this.lawyerUid = lawyerUid;
    }

    @Override
    public ConsultationOrderResponse wrap(String data) {
        return new ConsultationOrderResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", String.valueOf(lawyerUid));
        paramsMap.put("sid", sessionId);
        return paramsMap;
    }

}
