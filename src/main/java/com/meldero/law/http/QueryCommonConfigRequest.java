/*
 * Requests a common configuration entry identified by a type name, set through setTypeName before
 * sending. The reply becomes a QueryCommonConfigResponse carrying a url.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryCommonConfigRequest extends CommonRequest<QueryCommonConfigResponse> {

    /**
     * Null unless setTypeName was called; in that case the parameter map carries a null value.
     */
    String typeName;

    public QueryCommonConfigRequest(Context context) {
        super(context,  HttpServerConfig.RequestType.CommonConfig);
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public QueryCommonConfigResponse wrap(String jobj) {
        return new QueryCommonConfigResponse(jobj);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", typeName);
        return map;
    }

}
