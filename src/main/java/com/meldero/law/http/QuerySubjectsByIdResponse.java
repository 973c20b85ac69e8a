/*
 * Parses a subject-list reply into id/name pairs. The superclass constructor reads the JSON text
 * first. Only when isSuccess() holds is each element of the "data" array turned into an
 * ItemIdValuePair.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySubjectsByIdResponse extends JSONResponse {

	/**
	 * Left null when isSuccess() is false, so getDomainList returns null in that case.
	 */
	List<ItemIdValuePair> domainList;
	
	public List<ItemIdValuePair> getDomainList(){
		return domainList;
	}
	
	public QuerySubjectsByIdResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			domainList = new LinkedList<ItemIdValuePair>();
			JSONArray domains = getArray("data");
			try {
				for(int i = 0; i < domains.length(); i++){
					JSONObject domainJSONObj = (JSONObject) domains.get(i);
					ItemIdValuePair.IdValuePair mDomain = new ItemIdValuePair.IdValuePair();
					// A missing "id" or "name" throws a JSONException that ends the loop, and the
					// entries added before it stay in the list.
					mDomain.setId(domainJSONObj.getInt("id"));
					mDomain.setValue(domainJSONObj.getString("name"));
					ItemIdValuePair itemDomain = new ItemIdValuePair(mDomain);
					domainList.add(itemDomain);
				}
				
			} catch (JSONException e) {
				
			}
		}
	}

}
