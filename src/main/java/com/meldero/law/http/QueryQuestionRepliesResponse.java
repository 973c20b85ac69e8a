/*
 * Parses a replies reply into a QuesionRepliesEntity that always holds the result and message. On
 * success the entity also holds a list of ReplyItem objects built from the "data" array, each with
 * an avatar, content, creation time, id, name, user type, uid and the "leanId" value.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 得到提问 的回复
 */
public class QueryQuestionRepliesResponse extends JSONResponse {
	private QuesionRepliesEntity quesionRepliesEntity = new QuesionRepliesEntity();

	public QuesionRepliesEntity getQuesionRepliesEntity() {
		return quesionRepliesEntity;
	}

	public QueryQuestionRepliesResponse(String jobj) {
		super(jobj);
		// Result and message are copied before the success check, so a failed reply still exposes
		// both.
		quesionRepliesEntity.setResult(this.getResult());
		quesionRepliesEntity.setMessage(this.getString("message"));
		if (isSuccess()) {
			JSONArray jsonArray = this.getArray("data");
			// The list is presized to the array length; skipped elements leave it shorter than
			// that capacity.
			List<ReplyItem> list = new ArrayList<ReplyItem>(jsonArray.length());

			ReplyItem item;
			for (int i = 0; i < jsonArray.length(); i++) {
				// The try is per element, so a reply missing any field is dropped with a printed
				// trace and the rest are still parsed.
				try {
					item = new ReplyItem();
					item.setAvatar(jsonArray.getJSONObject(i).getString(
							"avatar"));
					item.setContent(jsonArray.getJSONObject(i).getString(
							"context"));
					item.setCreatedAt(jsonArray.getJSONObject(i).getLong(
							"createdAt"));
					item.setId(jsonArray.getJSONObject(i).getInt("id"));
					item.setLawyerName(jsonArray.getJSONObject(i).getString(
							"name"));
					// The numeric "userType" key fills the lawyer type field.
					item.setLawyerType(jsonArray.getJSONObject(i).getInt(
							"userType"));
					item.setUid(jsonArray.getJSONObject(i).getInt("uid"));
					item.setLeanId(jsonArray.getJSONObject(i).getString(
							"leanId"));

					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The list is set on every successful reply, even when it is empty because every
			// element failed.
			quesionRepliesEntity.setReplies(list);
		}
	}
}
