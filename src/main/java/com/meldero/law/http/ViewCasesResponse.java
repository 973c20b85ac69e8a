/*
 * On success, turns each object in the data array into a CaseItemEntity, in array order; on
 * failure the list stays null.
 */
package com.meldero.law.http;

import com.meldero.law.cases.CaseItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCasesResponse extends JSONResponse {

	List<CaseItemEntity> mCaseEntityList;

	public List<CaseItemEntity> getCaseEntityList() {
		return mCaseEntityList;
	}

	public ViewCasesResponse(String jobj) {
		super(jobj);
		if(this.isSuccess()){
			mCaseEntityList = new ArrayList<CaseItemEntity>();
			JSONArray ja = getArray("data");
			try {
				// Keys read with getInt or getString are required; lastLogText and
				// lastLogCreatedAt use optString, so a missing one becomes an empty string instead
				// of ending the parse.
				for(int i =0;i<ja.length();i++){
					JSONObject jobject = (JSONObject)ja.get(i);
					CaseItemEntity caseEntity = new CaseItemEntity();
					caseEntity.setId(jobject.getInt("id"));
					caseEntity.setUid(jobject.getInt("uid"));
					caseEntity.setCustomerId(jobject.getString("customerId"));
					caseEntity.setCaseCustomer(jobject.getString("caseCustomer"));
					caseEntity.setCaseCustomerNumber(jobject.getString("caseCustomerNumber"));
					caseEntity.setCreatedAt(jobject.getString("createdAt"));
					caseEntity.setCaseSummmary(jobject.getString("caseSummary"));
					caseEntity.setIsNew(jobject.getInt("isNew"));
					caseEntity.setRelatedName(jobject.getString("name"));
					caseEntity.setLastLogText(jobject.optString("lastLogText"));
					caseEntity.setLastLogCreatedAt(jobject.optString("lastLogCreatedAt"));
					mCaseEntityList.add(caseEntity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
	}
}
