/*
 * Parses a per-lawyer subject list after the superclass reads the JSON text. For a successful
 * reply, each "data" element becomes an ItemIdValueCounts holding its id, name and a "counts"
 * number. The list stays null when isSuccess() is false.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySubjectsOfLawyerResponse extends JSONResponse { 
	List<ItemIdValueCounts> domainList;
	
	public List<ItemIdValueCounts> getDomainList(){
		return domainList;
	}
	
	public QuerySubjectsOfLawyerResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			domainList = new LinkedList<ItemIdValueCounts>();
			JSONArray domains = getArray("data");
			try {
				for(int i = 0; i < domains.length(); i++){
					JSONObject domainJSONObj = (JSONObject) domains.get(i);
					ItemIdValuePair.IdValuePair mDomain = new ItemIdValuePair.IdValuePair();
					mDomain.setId(domainJSONObj.getInt("id"));
					mDomain.setValue(domainJSONObj.getString("name"));
					ItemIdValueCounts itemDomain = new ItemIdValueCounts(mDomain);
					// A missing or non-integer "counts" throws, which ends the loop with the
					// earlier entries kept.
					itemDomain.setCounts(domainJSONObj.getInt("counts"));
					domainList.add(itemDomain);
				}
				
			} catch (JSONException e) {
				
			}
		}
	}

}
