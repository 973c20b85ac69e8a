package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

/**
 * Parses the update-auth reply with JSONResponse alone and reads no data.
 */
public class UpdateCompanyAuthResponse extends JSONResponse {
	public UpdateCompanyAuthResponse(String jobj) {
		super(jobj);
	}
}
