package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryToolsResponse
 * @功能描述: 实用工具列表, "data":[{"title":"...","url":"..."}, ...]
 */
public class QueryToolsResponse extends JSONResponse {

	/**
	 * Never null, and it stays empty when the reply is not a success.
	 */
	List<KeyValuePair> urlList = new ArrayList<KeyValuePair>();

	/**
	 * Each pair holds the title as key and the web address as value.
	 */
	public List<KeyValuePair> getUrlList() {
		return urlList;
	}

	public QueryToolsResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = getArray("data");
			// Each entry is parsed on its own: one lacking title or url is skipped and the rest
			// still load.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject item = array.getJSONObject(i);
					urlList.add(new KeyValuePair(item.getString("title"), item.getString("url")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
