/*
 * Builds a list of LawyerComment objects from a reply's "data" array. Each comment has an id, a
 * name, an avatar, a grade, content and a creation time.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryLawyerCommentsResponse extends JSONResponse {
	/**
	 * Never null: the list is created empty with the object and gets filled only on a successful
	 * reply.
	 */
	private List<LawyerComment> list = new ArrayList<LawyerComment>();
	
	public List<LawyerComment> getCommentList(){
		return list;
	}
	
	public QueryLawyerCommentsResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			JSONArray jsonArray=this.getArray("data");
			// A single try covers the loop, so the first element missing any of the six keys ends
			// parsing silently, and only the comments read before it are kept.
			try {
				for(int i=0;i<jsonArray.length();i++){
					JSONObject object=(JSONObject) jsonArray.get(i);
					LawyerComment comment=new LawyerComment();
					comment.setId(object.getInt("id"));
					comment.setName(object.getString("name"));
					comment.setAvatar(object.getString("avatar"));
					comment.setGrade(object.getInt("grade"));
					comment.setContent(object.getString("content"));
					// The server key is "createdAt" and its value is kept as a string, not
					// converted to a number.
					comment.setCreateAt(object.getString("createdAt"));
					list.add(comment);
				}
			} catch (JSONException e) {
			}
		}
	}
}
