/*
 * Turns a successful reply's "data" array into a list of FindTabItemWebInfo entries, one per
 * element, copying accessAddress, imageUrl, displayOrder, title and instruction into the web link,
 * icon, display number and main and sub titles.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindTabItemResponse extends JSONResponse {
    /**
     * Never reassigned, so callers get an empty list rather than null when the reply failed.
     */
    private List<FindTabItemWebInfo> listData = new ArrayList<>();

    public FindTabItemResponse(String json) {
        super(json);

        if (isSuccess()) {
            JSONArray mjsonArray = getArray("data");

            // If getArray returns null or an element lacks a key, the exception ends parsing
            // silently. Entries added before the failure stay: if element 2 lacks "title", only
            // elements 0 and 1 are kept.
            try {
                for (int i = 0; i < mjsonArray.length(); i++) {
                    FindTabItemWebInfo findTabwebinfo = new FindTabItemWebInfo();
                    JSONObject jsonObject = mjsonArray.getJSONObject(i);

                    findTabwebinfo.setUrlWeb(jsonObject.getString("accessAddress"));
                    findTabwebinfo.setUrlIcon(jsonObject.getString("imageUrl"));
                    findTabwebinfo.setDisplayNumber(jsonObject.getInt("displayOrder"));
                    findTabwebinfo.setTitleMain(jsonObject.getString("title"));
                    findTabwebinfo.setTitleSub(jsonObject.getString("instruction"));

                    // Entries keep the array's order; displayOrder is only stored, never used to
                    // sort here.
                    listData.add(findTabwebinfo);
                }
            } catch (Exception e) {
            }
        }
    }

    public List<FindTabItemWebInfo> getFindTabItemWebInfoList() {
        return listData;
    }
}
