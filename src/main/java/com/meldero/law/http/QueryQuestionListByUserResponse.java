/*
 * Parses a reply whose "data" is a plain array of questions into a QuestionListInfo. Each question
 * carries an id, the asker's uid, a creation time as a long, the text from "context", an unread
 * answer count and a closed flag.
 */
package com.meldero.law.http;

import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.message.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryQuestionListByUserResponse extends JSONResponse {
	QuestionListInfo questionListInfo;
	
	/**
	 * Null when the reply failed. On success the object exists even if parsing threw, but in that
	 * case its list and count were never set.
	 */
	public QuestionListInfo getQuestionListInfo() {
		return questionListInfo;
	}

	public QueryQuestionListByUserResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			questionListInfo = new QuestionListInfo();
			List<IQuestionHelper.PNCQuestion> questionList = new ArrayList<IQuestionHelper.PNCQuestion>();
			JSONArray jsonArray = this.getArray("data");
			try {
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject object = (JSONObject) jsonArray.get(i);
					IQuestionHelper.PNCQuestion entity = new IQuestionHelper.PNCQuestion();
					entity.setQuestionId(object.getInt("id"));
					entity.setFromUserId(object.getInt("uid"));
					entity.setQuestionTime(object.getLong("createdAt"));
					entity.setQuestionContent(object.getString("context"));
					// unread uses optInt, so a missing value becomes 0, whereas closed is required
					// and read with getInt.
					entity.setUnreadAnswerCount(object.optInt("unread"));
					entity.setClosed(object.getInt("closed"));
					questionList.add(entity);
				}
				// The list and count are set only after the whole array has parsed, and a bad
				// element leaves both unset. The count is always 0 here, unlike the paged list,
				// which reads "counts" from the data.
				questionListInfo.setQuestionList(questionList);
				questionListInfo.setCounts(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
