/*
 * Builds the recommended-lawyer list from a successful reply. Each "data" object gives a
 * RecommendedLawyer with uid, leanId, name, avatar, office, the integer "isStar" and city name.
 * The list stays null when isSuccess() is false.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationRecommendResponse extends JSONResponse {

	private List<RecommendedLawyer> recommendLawyerlist;

	public List<RecommendedLawyer> getRecommendLawyerList() {
		return recommendLawyerlist;
	}

	public RelationRecommendResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray lawyers = getArray("data");
			recommendLawyerlist = new ArrayList<RecommendedLawyer>();
			try {
				// All seven fields are required. The first object missing one throws, which ends
				// the loop with the earlier lawyers kept.
				for (int i = 0; i < lawyers.length(); i++) {
					JSONObject jobject = (JSONObject) lawyers.get(i);
					RecommendedLawyer recommendLawyer = new RecommendedLawyer();
					recommendLawyer.setUid(jobject.getInt("uid"));
					recommendLawyer.setLeanId(jobject.getString("leanId"));
					recommendLawyer.setName(jobject.getString("name"));
					recommendLawyer.setAvatar(jobject.getString("avatar"));
					recommendLawyer.setOffice(jobject.getString("office"));
					recommendLawyer.setIsStar(jobject.getInt("isStar"));
					recommendLawyer.setCityName(jobject.getString("cityName"));
					recommendLawyerlist.add(recommendLawyer);
				}
			} catch (JSONException e) {
			}
		}
	}

}
