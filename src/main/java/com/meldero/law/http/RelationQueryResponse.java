/*
 * Exposes the "is_followed" value read from the reply data, which defaults to false when
 * isSuccess() is false.
 */
package com.meldero.law.http;

public class RelationQueryResponse extends JSONResponse {

	private boolean isFollowed = false;
	
	public RelationQueryResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			isFollowed = getBooleanFromData("is_followed");
		}
	}

	public boolean isFollowed(){
		return isFollowed;
	}
}
