/*
 * Relies entirely on JSONResponse to parse the reply to a relation operation.
 */
package com.meldero.law.http;

public class RelationOperateResponse  extends JSONResponse {

	public RelationOperateResponse(String jobj) {
		super(jobj);
	}

}
