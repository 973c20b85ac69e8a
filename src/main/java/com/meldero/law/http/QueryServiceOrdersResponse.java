/*
 * Reads one boolean, "is_stated", via getBooleanFromData; the field stays false when the reply is
 * not a success.
 */
package com.meldero.law.http;

public class QueryServiceOrdersResponse extends JSONResponse{
	private boolean isStated;

	public QueryServiceOrdersResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			isStated = this.getBooleanFromData("is_stated");
		}
	}

	public boolean isStated() {
		return isStated;
	}
}
