/*
 * The consultation-order reply is parsed by JSONResponse alone.
 */
package com.meldero.law.http;

public class UpdateConsultOrdersResponse extends JSONResponse {

	public UpdateConsultOrdersResponse(String jobj) {
		super(jobj);
	}

}
