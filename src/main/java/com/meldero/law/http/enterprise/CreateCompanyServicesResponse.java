/*
 * Parses the create-services reply with JSONResponse alone and adds nothing of its own.
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

public class CreateCompanyServicesResponse extends JSONResponse {
	public CreateCompanyServicesResponse(String jobj) {
		super(jobj);
	}
}
