/*
 * Parses a relation list into RelationInfo objects. Each one gets uid, office, name, avatar,
 * leanId and city name from the "data" array of a successful reply.
 */
package com.meldero.law.http;

import com.meldero.law.relationship.RelationInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationListResponse extends JSONResponse {

	List<RelationInfo> relationInfos;
	
	public List<RelationInfo> getRelationInfos(){
		return relationInfos;
	}
	
	public RelationListResponse(String jobj) {
		super(jobj);
		// Created before the success check, so a failed reply yields an empty list rather than
		// null.
		relationInfos = new LinkedList<RelationInfo>();
		if(isSuccess()){
			JSONArray relations = getArray("data");
			try {
				for(int i = 0; i < relations.length(); i++){
					JSONObject relationJSONObj = (JSONObject) relations.get(i);
					RelationInfo mRelationInfo = new RelationInfo();
					mRelationInfo.setUid(relationJSONObj.getInt("uid"));
					// optString accepts a missing "office" or "avatar". The getInt/getString
					// fields throw instead, which ends the loop with the earlier entries kept.
					mRelationInfo.setOffice(relationJSONObj.optString("office"));
					mRelationInfo.setName(relationJSONObj.getString("name"));
					mRelationInfo.setAvatar(relationJSONObj.optString("avatar"));
					mRelationInfo.setLeanCloudId(relationJSONObj.getString("leanId"));
					mRelationInfo.setCityName(relationJSONObj.getString("cityName"));
					relationInfos.add(mRelationInfo);
				}
			} catch (JSONException e) {
				
			}
		}
	}

}
