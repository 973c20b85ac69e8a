/*
 * Builds a list of RelationInfo entries from a reply's "data" array. Each entry holds a user id,
 * an office, a name, an avatar, the "leanId" value, a city name and a star flag.
 */
package com.meldero.law.http;

import com.meldero.law.relationship.RelationInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryLawyersResponse extends JSONResponse {
	List<RelationInfo> relationInfos;
	
	public List<RelationInfo> getRelationInfos() {
		// Null unless the reply was a success, because the list is created only in that branch.
		return relationInfos;
	}

	public QueryLawyersResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			JSONArray jsonArray = this.getArray("data");
			relationInfos = new LinkedList<>();
			// The try encloses the loop and its catch is empty, so a bad element stops parsing and
			// keeps only the earlier entries.
			try {
				for(int i=0;i<jsonArray.length();i++){
					JSONObject object = (JSONObject) jsonArray.get(i);
					RelationInfo relationInfo = new RelationInfo();
					relationInfo.setUid(object.getInt("uid"));
					// office and avatar use optString, so a missing one becomes an empty string
					// instead of ending the parse; uid, name, leanId, cityName and isStar are
					// required.
					relationInfo.setOffice(object.optString("office"));
					relationInfo.setName(object.getString("name"));
					relationInfo.setAvatar(object.optString("avatar"));
					relationInfo.setLeanCloudId(object.getString("leanId"));
					relationInfo.setCityName(object.getString("cityName"));
					relationInfo.setIsStar(object.getInt("isStar"));
					relationInfos.add(relationInfo);
				}
			} catch (JSONException e) {
			}
		}
	}
}
