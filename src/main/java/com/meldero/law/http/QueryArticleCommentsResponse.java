/*
 * Builds a list of comment entities from the data array of a successful reply, one entity per
 * well-formed array item, returned by getList.
 */
package com.meldero.law.http;

import com.meldero.law.http.bean.ArticleCommentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryArticleCommentsResponse extends JSONResponse {

	/**
	 * Starts empty, so a failed reply yields an empty list rather than null.
	 */
	List<ArticleCommentEntity> list = new ArrayList<ArticleCommentEntity>();

	public List<ArticleCommentEntity> getList() {
		return list;
	}

	public QueryArticleCommentsResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = getArray("data");
			for (int i = 0; i < array.length(); i++) {
				// Each item gets its own try. An item missing any of the nine fields, or holding a
				// wrong type, is logged and left out, and later items still load. An entity is
				// added only after all its setters have run.
				try {
					ArticleCommentEntity entity = new ArticleCommentEntity();
					entity.setId(array.getJSONObject(i).getInt("id"));
					entity.setArticleId(array.getJSONObject(i).getInt(
							"articleId"));
					entity.setPraises(array.getJSONObject(i).getInt("praises"));
					entity.setUid(array.getJSONObject(i).getInt("uid"));
					// createdAt is read as a long, unlike the int fields around it.
					entity.setCreatedAt(array.getJSONObject(i).getLong(
							"createdAt"));
					entity.setContext(array.getJSONObject(i).getString(
							"context"));
					entity.setAvatar(array.getJSONObject(i).getString("avatar"));
					entity.setName(array.getJSONObject(i).getString("name"));
					entity.setIsThumb(array.getJSONObject(i).getInt("isThumb"));
					list.add(entity);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}
}
