/*
 * Parses a question and its answers into one QuesionRepliesWithInfoEntity. The result code and
 * message are copied whatever the outcome. On success, the "info" object becomes a QuestionInfo
 * and each entry of "answers" becomes a ReplyItem. A JSONException at any step is printed and
 * skips the remaining steps, so the entity keeps whatever was set before the exception.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastingsQuestionListDetailsResponse extends JSONResponse {
    QuesionRepliesWithInfoEntity quesionRepliesWithInfo=new QuesionRepliesWithInfoEntity();

    public QuesionRepliesWithInfoEntity getQuesionRepliesWithInfo() {
        return quesionRepliesWithInfo;
    }

    public BroadcastingsQuestionListDetailsResponse(String data) {
        super(data);
        // Copied before the success check, so a failed reply still carries its code and message to
        // the caller.
        quesionRepliesWithInfo.setResult(getResult());
        quesionRepliesWithInfo.setMessage(getString("message"));
        if (isSuccess()){
            try {
                QuestionInfo questionInfo = new QuestionInfo();
                JSONObject infoJson = getJSONObjectFromData("info");
                questionInfo.setId(infoJson.getInt("id"));
                // The question text comes from the JSON key "context" and is stored as content.
                questionInfo.setContent(infoJson.getString("context"));
                questionInfo.setCreatedAt(infoJson.getLong("createdAt"));
                questionInfo.setUid(infoJson.getInt("uid"));
                questionInfo.setAvatar(infoJson.getString("avatar"));
                questionInfo.setLeanId(infoJson.getString("leanId"));
                questionInfo.setName(infoJson.getString("name"));
                questionInfo.setClosed(infoJson.getInt("closed"));

                // Attached before the answers are read, so a malformed answer still leaves the
                // question info in the entity.
                quesionRepliesWithInfo.setInfo(questionInfo);

                JSONArray replyJsonArray = getJSONArrayFromData("answers");
                // Presized to the answer count. An empty "answers" array gives an empty list,
                // which is still set on the entity.
                List<ReplyItem> replyItems = new ArrayList<ReplyItem>(replyJsonArray.length());
                for (int i=0;i<replyJsonArray.length();i++){
                    ReplyItem item=new ReplyItem();
                    item.setAvatar(replyJsonArray.getJSONObject(i).getString("avatar"));
                    item.setContent(replyJsonArray.getJSONObject(i).getString("context"));
                    item.setCreatedAt(replyJsonArray.getJSONObject(i).getLong("createdAt"));
                    item.setId(replyJsonArray.getJSONObject(i).getInt("id"));
                    item.setLawyerName(replyJsonArray.getJSONObject(i).getString("name"));
                    item.setLawyerType(replyJsonArray.getJSONObject(i).getInt("userType"));
                    item.setUid(replyJsonArray.getJSONObject(i).getInt("uid"));
                    item.setLeanId(replyJsonArray.getJSONObject(i).getString("leanId"));
                    item.setAdopted(replyJsonArray.getJSONObject(i).getInt("adopted"));
                    // Each reply takes the question's closed flag, not a value from the answer's
                    // own JSON.
                    item.setClosed(questionInfo.getClosed());
                    item.setDegree(replyJsonArray.getJSONObject(i).getString("degree"));

                    replyItems.add(item);
                }
                // Reached only when every answer parsed. If one throws, setReplies is never
                // called.
                quesionRepliesWithInfo.setReplies(replyItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
