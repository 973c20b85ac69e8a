/*
 * Posts a comment on an article. The caller fills the public fields, getRequestParams turns them
 * into form parameters with the session id, and wrap turns the returned text into an
 * AddArticleCommentResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AddArticleCommentRequest extends CommonRequest<AddArticleCommentResponse> {
    public int articleId;
    public String context;

    public AddArticleCommentRequest(Context context) {
        super(context, HttpServerConfig.RequestType.ArticleAddComment, 1);
    }

    @Override
    public AddArticleCommentResponse wrap(String data) {
        return new AddArticleCommentResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String ,String> paramsMap=new HashMap<>();
        paramsMap.put("sid",sessionId);
        // An unset articleId is sent as "0". The comment text goes under the key "context", and a
        // null text becomes a null map value.
        paramsMap.put("articleId",String.valueOf(articleId));
        paramsMap.put("context",context);
        return paramsMap;
    }
}
