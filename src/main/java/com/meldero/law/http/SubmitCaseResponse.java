/*
 * Records the result code and, for a successful reply, the "id" from the data into a ResultWithId.
 */
package com.meldero.law.http;

public class SubmitCaseResponse extends JSONResponse {
	
	private ResultWithId resultWithId = new ResultWithId();

	public ResultWithId getResultWithId() {
		return resultWithId;
	}

	public SubmitCaseResponse(String jobj) {
		super(jobj);
		resultWithId.setResult(getResult());
		if(isSuccess()){
			resultWithId.setId(getIntFromData("id"));
		}
	}

}
