/*
 * Holds the JSON reply to a service edit; all parsing is left to JSONResponse.
 */
package com.meldero.law.http;

/**
 * 修改服务信息的回复
 *
 */
public class EditServicesResponse extends JSONResponse {

    public EditServicesResponse(String json) {
        super(json);
    }
}
