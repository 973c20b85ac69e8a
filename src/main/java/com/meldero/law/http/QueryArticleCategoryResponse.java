/*
 * Turns the data array of a successful reply into a list of id and title pairs, returned by
 * getList.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryArticleCategoryResponse extends JSONResponse {

	/**
	 * Starts empty, so a failed reply leaves getList with an empty list rather than null.
	 */
	List<IdValuePair> idValuePairList = new ArrayList<IdValuePair>();

	public List<IdValuePair> getList() {
		return idValuePairList;
	}

	public QueryArticleCategoryResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = getArray("data");
			for (int i = 0; i < array.length(); i++) {
				// Each item is parsed on its own. An item lacking id or title is logged and
				// skipped, and the items after it still load.
				try {
					IdValuePair idValuePair = new IdValuePair();
					idValuePair.setId(array.getJSONObject(i).getInt("id"));
					idValuePair.setValue(array.getJSONObject(i).getString(
							"title"));
					idValuePairList.add(idValuePair);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}
}
