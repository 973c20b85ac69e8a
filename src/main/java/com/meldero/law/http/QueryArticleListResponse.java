/*
 * Builds the list of article summaries from the data array of a successful reply. Each entry
 * carries id, hits, creation time, image, subtitle and title.
 */
package com.meldero.law.http;

import com.meldero.law.http.bean.ArticleListItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryArticleListResponse extends JSONResponse {

	/**
	 * Initialized empty, so a failed reply gives an empty list rather than null.
	 */
	List<ArticleListItemEntity> list = new ArrayList<ArticleListItemEntity>();

	public List<ArticleListItemEntity> getList() {
		return list;
	}

	public QueryArticleListResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = getArray("data");
			for (int i = 0; i < array.length(); i++) {
				// A malformed item is logged and skipped, and the loop goes on with the next
				// index.
				try {
					ArticleListItemEntity entity = new ArticleListItemEntity();
					entity.setId(array.getJSONObject(i).getInt("id"));
					entity.setHits(array.getJSONObject(i).getInt("hits"));
					entity.setCreatedAt(array.getJSONObject(i).getLong(
							"createdAt"));
					entity.setImage(array.getJSONObject(i).getString("image"));
					entity.setSubtitle(array.getJSONObject(i)
							.getString("subtitle"));
					entity.setTitle(array.getJSONObject(i).getString("title"));
					list.add(entity);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}
}
