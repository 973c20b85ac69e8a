/*
 * Reads the work-years choices of a successful reply into id/text pairs. After the superclass has
 * parsed the JSON, it takes "id" and "workYearsText" from each object of the "data" array.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryWorkYearsResponse  extends JSONResponse {

	/**
	 * Null when isSuccess() is false.
	 */
	List<ItemIdValuePair> workYearsList;
	public List<ItemIdValuePair> getWorkYearsList() {
		return workYearsList;
	}

	public QueryWorkYearsResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			JSONArray mjsonArray = getArray("data");
			workYearsList = new LinkedList<ItemIdValuePair>();
			// One try block wraps the whole loop. The first element missing a field stops parsing,
			// and the entries already added stay in the list.
			try {
				for (int i = 0; i < mjsonArray.length(); i++) {
					ItemIdValuePair.IdValuePair mworkYears = new ItemIdValuePair.IdValuePair();
					JSONObject jsonObject = mjsonArray.getJSONObject(i);
					mworkYears.setId(jsonObject.getInt("id"));
					mworkYears.setValue(jsonObject.getString("workYearsText"));
					ItemIdValuePair itemWorkYears = new ItemIdValuePair(mworkYears);
					workYearsList.add(itemWorkYears);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
