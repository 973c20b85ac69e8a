package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

/**
 * Uses only the status parsing inherited from JSONResponse and reads no data fields.
 */
public class QueryCompanyLawyersAuthResponse extends JSONResponse {
	public QueryCompanyLawyersAuthResponse(String jobj) {
		super(jobj);
	}
}
