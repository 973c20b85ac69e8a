/*
 * Keeps the url field of data from a successful reply; getUrl returns null when the reply failed.
 */
package com.meldero.law.http;

public class QueryCommonConfigResponse extends JSONResponse {

    private String url;

    public QueryCommonConfigResponse(String jobj) {
        super(jobj);
        if (isSuccess()) {
            url = getStringFromData("url");
        }
    }

    public String getUrl() {
        return url;
    }
}
