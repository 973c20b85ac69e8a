package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键解答（快速咨询）下单的请求
 *
 */
public class FastServiceRequest extends CommonRequest<FastServiceResponse> {

    private String context;// 咨询的问题内容

    public FastServiceRequest(Context context) {
        super(context, HttpServerConfig.RequestType.FastServices, Request.Method.POST);
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public FastServiceResponse wrap(String json) {
        return new FastServiceResponse(json);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", sessionId);
        map.put("context", context);
        return map;
    }
}
