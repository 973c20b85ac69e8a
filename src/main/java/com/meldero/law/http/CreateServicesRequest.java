package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 律师新建服务的请求
 *
 */
public class CreateServicesRequest extends CommonRequest<CreateServicesResponse> {

    private String name;
    private String price;
    private String intro;
    private String uuid;

    public CreateServicesRequest(Context context) {
        super(context, HttpServerConfig.RequestType.Services, Request.Method.POST);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public CreateServicesResponse wrap(String data) {
        return new CreateServicesResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", sessionId);
        paramsMap.put("name", name);
        paramsMap.put("price", price);
        paramsMap.put("intro", intro);
        paramsMap.put("uuid", uuid);
        return paramsMap;
    }
}
