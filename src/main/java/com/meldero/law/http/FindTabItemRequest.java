/*
 * Builds a paged request for the find-tab item list. The caller sets the page fields before
 * getRequestParams is built, and replies become FindTabItemResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FindTabItemRequest extends CommonRequest<FindTabItemResponse> {
    private int pageNumber;
    private int pageSize;

    public FindTabItemRequest(Context context) {
        super(context, HttpServerConfig.RequestType.FindTabItem);
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public FindTabItemResponse wrap(String json) {
        return new FindTabItemResponse(json);
    };

    @Override
    public Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<>();
        // Only the page number is sent, under "p"; an unset page goes out as "0", so the server
        // sees page 0 unless setPageNumber ran first.
        map.put("p", String.valueOf(pageNumber));

        return map;
    }
}
