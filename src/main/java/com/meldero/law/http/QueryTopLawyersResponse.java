/*
 * Copies the result code and "message" of a top-lawyers reply into a TopLawyers holder. On
 * success, it also adds one TopLawyerInfo per "data" element, carrying that element's "image" and
 * "uid".
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryTopLawyersResponse extends JSONResponse {

	private TopLawyers topLawyers = new TopLawyers();
	
	public QueryTopLawyersResponse(String jobj) {
		super(jobj);
		topLawyers.setResult(getResult());
		topLawyers.setMessage(getString("message"));
		if(isSuccess()){
			JSONArray array = getArray("data");
			List<TopLawyerInfo> topLawyerList = new ArrayList<TopLawyerInfo>(array.length());
			// Each element is parsed in its own try block. An element lacking "image" or "uid" is
			// skipped, and the rest are still added, so the list can be shorter than the array.
			for(int i = 0; i < array.length(); i++){
				try {
					TopLawyerInfo info = new TopLawyerInfo();
					info.setImage(array.getJSONObject(i).getString("image"));
					info.setUid(array.getJSONObject(i).getInt("uid"));
					topLawyerList.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			topLawyers.setTopLawyerList(topLawyerList);
		}
	}
	
	public TopLawyers getTopLawyers(){
		return topLawyers;
	}
}
