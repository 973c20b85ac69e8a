/*
 * Fills one article detail entity from the data object of a successful reply, including a list of
 * related lawyers. getArticleDetail returns null when the reply failed.
 */
package com.meldero.law.http;

import com.meldero.law.http.bean.ArticleDetailItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryArticleDetailResponse extends JSONResponse {

	ArticleDetailItemEntity entity;

	public ArticleDetailItemEntity getArticleDetail() {
		return entity;
	}

	public QueryArticleDetailResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			entity = new ArticleDetailItemEntity();
			entity.setId(getIntFromData("id"));
			entity.setTitle(getStringFromData("title"));
			entity.setSubtitle(getStringFromData("subtitle"));
			entity.setContent(getStringFromData("content"));
			entity.setImage(getStringFromData("image"));
			entity.setHits(getIntFromData("hits"));
			// The comment count is read from the key comments.
			entity.setCommentNumber(getIntFromData("comments"));
			entity.setSource(getStringFromData("source"));
			entity.setClientUrl(getStringFromData("clientUrl"));
			entity.setShareUrl(getStringFromData("shareUrl"));
			entity.setCreatedAt(getLongFromData("createdAt"));
			// The whole lawyer list is parsed inside one try block. If any lawyer item lacks uid,
			// name or avatar, the exception is logged and setLawyerList is never called. The
			// scalar fields set above stay in place.
			try {
				JSONArray array = getJSONArrayFromData("lawyers");
				// Capacity is preset to the number of lawyer items in the array.
				List<ArticleDetailItemEntity.Lawyer> lawyerList = new ArrayList<ArticleDetailItemEntity.Lawyer>(
						array.length());
				for (int i = 0; i < array.length(); i++) {
					ArticleDetailItemEntity.Lawyer lawyer = new ArticleDetailItemEntity.Lawyer();
					lawyer.uid = array.getJSONObject(i).getInt("uid");
					lawyer.name = array.getJSONObject(i).getString("name");
					lawyer.avatar = array.getJSONObject(i).getString("avatar");
					lawyerList.add(lawyer);
				}
				entity.setLawyerList(lawyerList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
