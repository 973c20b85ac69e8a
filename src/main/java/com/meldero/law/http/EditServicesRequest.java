package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改服务信息的请求
 *
 */
public class EditServicesRequest extends CommonRequest<EditServicesResponse> {

    private int id;
    private String name;
    private String price;
    private String intro;

    public EditServicesRequest(Context context) {
        super(context, HttpServerConfig.RequestType.ServicesEdit, Request.Method.PUT);
    }

    public void setId(int id) {
        this.id = id;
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

    @Override
    public EditServicesResponse wrap(String json) {
        return new EditServicesResponse(json);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The service id is sent under the key "uid".
        paramsMap.put("uid", String.valueOf(id));
        paramsMap.put("sid", sessionId);
        paramsMap.put("name", name);
        paramsMap.put("price", price);
        paramsMap.put("intro", intro);
        return paramsMap;
    }
}
