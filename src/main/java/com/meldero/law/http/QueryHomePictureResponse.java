/*
 * Parses a reply into a list of HomeObject entries, one per element of the "data" array. Each
 * entry carries an access address, a display order, a show type and an image URL, and the list
 * keeps the array's order.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryHomePictureResponse
 * @功能描述: 首页Banner图片
 */
public class QueryHomePictureResponse extends JSONResponse {
	/**
	 * 广告图片"data":[{},{}...{}]
	 */
	List<HomeObject> homeObjectList = new ArrayList<HomeObject>();

	/**
	 * 得到广告链接网址和图文信息
	 * 
	 * @return
	 */
	public List<HomeObject> getHomeObjectList() {
		// Never null: the list is created with the object and stays empty when the reply is not a
		// success.
		return homeObjectList;
	}

	public QueryHomePictureResponse(String jobj) {
		super(jobj);

		if (isSuccess()) {
			JSONArray jsonArray = this.getArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				// The try sits inside the loop, so an element with a missing or mistyped field is
				// skipped with a printed stack trace while later elements are still read; nothing
				// is added for it because add comes last.
				try {
					HomeObject homePicture = new HomeObject();
					
					homePicture.setAccessAddress(jsonArray.getJSONObject(i).getString("accessAddress"));
					homePicture.setDisplayOrder(jsonArray.getJSONObject(i).getInt("displayOrder"));
					// The show type is read from the "typeUrl" key as an int.
					homePicture.setShowType(jsonArray.getJSONObject(i).getInt("typeUrl"));
					homePicture.setImageUrl(jsonArray.getJSONObject(i).getString("imageUrl"));
					homeObjectList.add(homePicture);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
