/*
 * Builds a list of home objects from the data array of a successful reply. Each object carries an
 * access address, a display order and an image url.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryHomeLawyerResponse extends JSONResponse {

	/**
	 * Starts empty, so a failed reply gives an empty list.
	 */
	List<HomeObject> homeObjectList = new ArrayList<HomeObject>();

	public List<HomeObject> getHomeObjectList() {
		return homeObjectList;
	}

	public QueryHomeLawyerResponse(String jobj)
	{
		super(jobj);
		if (isSuccess())
		{
			JSONArray array = getArray("data");
			for (int i = 0; i < array.length(); i++) {
				// A malformed item is logged and skipped while the loop keeps going. Items stay in
				// array order and are not sorted by displayOrder.
				try {
					HomeObject homePicture = new HomeObject();
					homePicture.setAccessAddress(array.getJSONObject(i).getString("accessAddress"));
					homePicture.setDisplayOrder( array.getJSONObject(i).getInt("displayOrder"));
					homePicture.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
					homeObjectList.add(homePicture);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
