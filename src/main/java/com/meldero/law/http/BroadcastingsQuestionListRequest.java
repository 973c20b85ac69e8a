/*
 * Requests one page of the question list. The caller sets the public page field, and
 * getRequestParams sends it as "p" with the session id.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingsQuestionListRequest extends CommonRequest<BroadcastingsQuestionListResponse> {
    public int page;

    public BroadcastingsQuestionListRequest(Context context) {
        super(context, HttpServerConfig.RequestType.QuestionList);
    }

    @Override
    public BroadcastingsQuestionListResponse wrap(String data) {
        return new BroadcastingsQuestionListResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String ,String> paramsMap=new HashMap<>();
        paramsMap.put("sid",sessionId);
        // If page is never assigned, it is sent as "0".
        paramsMap.put("p",String.valueOf(page));
        return paramsMap;
    }
}
