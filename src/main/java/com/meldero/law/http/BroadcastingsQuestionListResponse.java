/*
 * Turns the "list" array of a successful reply into QuestionListItemInfo entries, kept in array
 * order. The list is created empty with the object, so a failed reply gives an empty list, never
 * null.
 */
package com.meldero.law.http;

import com.meldero.law.message.QuestionListItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastingsQuestionListResponse extends JSONResponse {
    List<QuestionListItemInfo> mQuestionListItemInfo=new ArrayList<>();

    public List<QuestionListItemInfo> getQuestionList() {
        return mQuestionListItemInfo;
    }

    public BroadcastingsQuestionListResponse(String data) {
        super(data);
        if(isSuccess()){
            JSONArray jsonArray = getJSONArrayFromData("list");

            try {
                // The try wraps the whole loop. A JSONException on one entry stops the loop, and
                // the entries already added stay in the list.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    QuestionListItemInfo info=new QuestionListItemInfo();
                    info.setQuestionId(jsonObject.getInt("id"));
                    info.setUid(jsonObject.getInt("uid"));
                    info.setQuestionTime(jsonObject.getLong("createdAt"));
                    info.setQuestionContent(jsonObject.getString("context"));
                    // optInt gives 0 when "count" is missing. The other keys use get methods,
                    // which throw when their key is missing and end the loop.
                    info.setCount(jsonObject.optInt("count"));
                    info.setName(jsonObject.getString("name"));

                    mQuestionListItemInfo.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
