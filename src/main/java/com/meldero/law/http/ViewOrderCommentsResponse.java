/*
 * On success, turns each entry of the data array into a Comment; on failure comments stays null.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderCommentsResponse extends JSONResponse {
	List<Comment> comments;
	
	public List<Comment> getComments() {
		return comments;
	}

	public ViewOrderCommentsResponse(String jobj) {
		super(jobj);
		if(this.isSuccess()){
			comments = new ArrayList<Comment>();
			
			JSONArray ja = getArray("data");
			try {
				// Each entry must hold id, name, grade, content and createdAt; a JSONException
				// ends the loop and keeps the comments already added.
				for(int i =0;i<ja.length();i++){
					JSONObject jobject = (JSONObject)ja.get(i);
					
					Comment info = new Comment();
					info.setId(jobject.getInt("id"));
					// The reply's name key fills the comment's user name.
					info.setNameUser(jobject.getString("name"));
					info.setGrade(jobject.getInt("grade"));
					info.setContent(jobject.getString("content"));
					info.setCreatedAt(jobject.getString("createdAt"));
					comments.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
