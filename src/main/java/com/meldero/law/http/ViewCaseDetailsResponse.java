/*
 * On success, builds a CaseDetailsItemEntity from the data object's scalar fields and then from
 * its caseLogs array. On failure caseEntity stays null, so getCaseEntity returns null.
 */
package com.meldero.law.http;

import com.meldero.law.cases.CaseDetailsItemEntity;
import com.meldero.law.cases.CaseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCaseDetailsResponse extends JSONResponse{

	CaseDetailsItemEntity caseEntity ; 
	
	public CaseDetailsItemEntity getCaseEntity() {
		return caseEntity;
	}

	public ViewCaseDetailsResponse(String jobj) {
		super(jobj);
		if(this.isSuccess()){
			
			caseEntity = new CaseDetailsItemEntity();
			caseEntity.setId(this.getIntFromData("id"));
			caseEntity.setUid(this.getIntFromData("uid"));
			caseEntity.setCustomerId(this.getStringFromData("customerId"));
			caseEntity.setCaseCustomer(this.getStringFromData("caseCustomer"));
			caseEntity.setCaseCustomerNumber(this.getStringFromData("caseCustomerNumber"));
			caseEntity.setCreatedAt(this.getStringFromData("createdAt"));
			caseEntity.setCaseSummmary(this.getStringFromData("caseSummary"));
			caseEntity.setContent(this.getStringFromData("content"));
			//log array
			List<CaseLog> logList = new ArrayList<CaseLog>();
			// Each log needs id, content and createdAt; a missing key throws JSONException and
			// ends the loop.
			JSONArray ja = this.getJSONArrayFromData("caseLogs");
			try {
				for(int i = 0;i < ja.length();i++){
					JSONObject cj = (JSONObject)ja.get(i);
					CaseLog temp = new CaseLog();
					temp.setId(cj.getInt("id"));
					temp.setContent(cj.getString("content"));
					temp.setCreatedAt(cj.getString("createdAt"));
					logList.add(temp);
				}
			} catch (JSONException e) {
				// Logs parsed before the failure are kept; for example, if the third log lacks
				// content, the first two remain.
				e.printStackTrace();
			}
			// The list is attached whether it is complete, cut short or empty.
			caseEntity.setCaseLogs(logList);	
			
		}
		
	}

}
