/*
 * Parses a paged question list into a QuestionListInfo. A total is read with
 * getIntFromData("counts") and the items with getJSONArrayFromData("list"); each item has an id, a
 * uid, a creation time, the text from "context" and a closed flag.
 */
package com.meldero.law.http;

import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.message.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryQuestionListResponse extends JSONResponse {
	QuestionListInfo questionListInfo;

	public QuestionListInfo getQuestionListInfo() {
		return questionListInfo;
	}

	public QueryQuestionListResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			questionListInfo = new QuestionListInfo();
			List<IQuestionHelper.PNCQuestion> questionList = new ArrayList<IQuestionHelper.PNCQuestion>();
			// The total is read before the loop but is stored only once every item has parsed.
			int counts = this.getIntFromData("counts");
			JSONArray jsonArray = this.getJSONArrayFromData("list");
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.get(i);
					IQuestionHelper.PNCQuestion entity = new IQuestionHelper.PNCQuestion();
					entity.setQuestionId(object.getInt("id"));
					entity.setFromUserId(object.getInt("uid"));
					entity.setQuestionTime(object.getLong("createdAt"));
					entity.setQuestionContent(object.getString("context"));
					// closed uses optInt here, so a missing value becomes 0, and no unread count
					// is read for these items.
					entity.setClosed(object.optInt("closed"));
					questionList.add(entity);
				}

				// Any JSONException in the loop skips both setters, leaving the list and the count
				// unset on the info object.
				questionListInfo.setQuestionList(questionList);
				questionListInfo.setCounts(counts);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
