/*
 * Parses a reply holding a question and its answers. The "info" object from the data becomes a
 * QuestionInfo, and the "answers" array becomes a list of ReplyItem objects. Both go into a
 * QuesionRepliesWithInfoEntity, which always carries the result and message, even on failure.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 得到提问 的回复
 */
public class QueryQuestionRepliesWithInfoResponse extends JSONResponse {
	QuesionRepliesWithInfoEntity quesionRepliesWithInfo = new QuesionRepliesWithInfoEntity();

	public QuesionRepliesWithInfoEntity getQuesionRepliesWithInfo() {
		return quesionRepliesWithInfo;
	}

	public QueryQuestionRepliesWithInfoResponse(String jobj) {
		super(jobj);
		quesionRepliesWithInfo.setResult(this.getResult());
		quesionRepliesWithInfo.setMessage(this.getString("message"));
		if (isSuccess()) {

			// One try covers both info and answers. If info fails to parse, neither info nor
			// replies is set. If an answer fails, info is already set but replies stays unset, and
			// the answers read before it are lost.
			try {
				QuestionInfo info = new QuestionInfo();
				JSONObject jsonInfo = this.getJSONObjectFromData("info");
				info.setId(jsonInfo.getInt("id"));
				info.setContent(jsonInfo.getString("context"));
				info.setCreatedAt(jsonInfo.getLong("createdAt"));
				info.setUid(jsonInfo.getInt("uid"));
				info.setAvatar(jsonInfo.getString("avatar"));
				info.setLeanId(jsonInfo.getString("leanId"));
				info.setName(jsonInfo.getString("name"));
				// The question's closed flag is read before the answers because each answer copies
				// it.
				info.setClosed(jsonInfo.getInt("closed"));
				quesionRepliesWithInfo.setInfo(info);
				JSONArray jsonArray = this.getJSONArrayFromData("answers");
				List<ReplyItem> list = new ArrayList<ReplyItem>(
						jsonArray.length());
				ReplyItem item;
				for (int i = 0; i < jsonArray.length(); i++) {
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
					item.setLawyerType(jsonArray.getJSONObject(i).getInt(
							"userType"));
					item.setUid(jsonArray.getJSONObject(i).getInt("uid"));
					item.setLeanId(jsonArray.getJSONObject(i).getString(
							"leanId"));
					// adopted is a required int here, and degree below is read as a string; a
					// missing one of either ends the whole parse.
					item.setAdopted(jsonArray.getJSONObject(i).getInt("adopted"));
					// Every answer inherits the question's closed state; for example, closed 1 on
					// the info gives closed 1 on each ReplyItem.
					item.setClosed(info.getClosed());
					
					item.setDegree(jsonArray.getJSONObject(i).getString("degree"));

					list.add(item);
				}
				// The replies are set only after every answer has parsed.
				quesionRepliesWithInfo.setReplies(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
