/*
 * Turns an upload reply into an UploadResult holding result and msg, plus the files array as
 * strings, but only when result is 0.
 */
package com.meldero.law.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadPicsResponse extends JSONResponse {

	public UploadResult getUploadResult() {
		return mUploadResult;
	}

	UploadResult mUploadResult;
	
	public UploadPicsResponse(String jobj) {
		super(jobj);
		
		int rt = getInt("result");
		mUploadResult = new UploadResult();
		mUploadResult.result = rt;
		mUploadResult.msg = getString("msg");
		
		if(rt == 0) {
			List<String> tempList = new ArrayList<String>();
			JSONArray ja = getArray("files");
			try {
				// A JSONException mid-loop skips the assignment below, leaving pathList null
				// rather than partial.
				for(int i = 0; i < ja.length(); ++i) {
					tempList.add(ja.get(i).toString());
				}
				
				mUploadResult.pathList = tempList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

}
