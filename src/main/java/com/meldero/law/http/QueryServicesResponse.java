/*
 * Converts a reply's "data" array into a list of ItemServices. Each item pairs an IdValuePair
 * built from "id" and "name" with an image URL read from "img".
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryServicesResponse
 * @功能描述: 获取法律顾问Response
 */
public class QueryServicesResponse extends JSONResponse {

	/**
	 * 获取法律顾问集合
	 */
	List<ItemServices> servicesList;

	/**
	 * 
	 * @return 获取法律顾问
	 */
	public List<ItemServices> getServicesList() {
		// Null unless the reply was a success, because the list is built only in that branch.
		return servicesList;
	}

	public QueryServicesResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {

			JSONArray mjsonArray = this.getArray("data");

			servicesList = new LinkedList<ItemServices>();
			// The try wraps the whole loop, so the first element missing id, name or img ends
			// parsing with a printed trace, and only the services before it are kept.
			try {
				for (int i = 0; i < mjsonArray.length(); i++) {

					ItemServices mService = new ItemServices();

					JSONObject jsonObject = mjsonArray.getJSONObject(i);

					ItemIdValuePair.IdValuePair pair = new ItemIdValuePair.IdValuePair();

					pair.setId(jsonObject.getInt("id"));
					pair.setValue(jsonObject.getString("name"));

					mService.setIdValuePair(pair);
					// img is required, so an element without it stops the parse before that
					// service is added.
					mService.setImgUrl(jsonObject.getString("img"));

					servicesList.add(mService);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}// isSuccess
	}
}
