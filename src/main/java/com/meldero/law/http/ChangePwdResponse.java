/*
 * Wraps the ChangePwd reply text and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class ChangePwdResponse extends JSONResponse {
    public ChangePwdResponse(String data) {
        super(data);
    }
}
