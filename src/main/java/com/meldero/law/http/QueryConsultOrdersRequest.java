/*
 * Queries the consult order between a user and a lawyer, who are identified by their leanId
 * values. Set both ids before sending; the reply becomes a QueryConsultOrdersResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryConsultOrdersRequest extends CommonRequest<QueryConsultOrdersResponse> {


    private String userLeanId;
    private String lawyerLeanId;
    public QueryConsultOrdersRequest(Context context) {
        super(context,  HttpServerConfig.RequestType.ConsultOrders,1);
    }

    public void setLawyerLeanId(String lawyerLeanId) {
        this.lawyerLeanId = lawyerLeanId;
    }

    public void setUserLeanId(String userLeanId) {
        this.userLeanId = userLeanId;
    }

    @Override
    public QueryConsultOrdersResponse wrap(String jobj) {
        return new QueryConsultOrdersResponse(jobj);
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Both ids are always put in the map; an id that was never set goes out as a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("lawyerLeanId", lawyerLeanId);
        map.put("userLeanId", userLeanId);
        return map;
    }


}
