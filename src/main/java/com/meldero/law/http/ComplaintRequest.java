/*
 * Files a complaint about a respondent. Callers set the respondent id, reason and image url, and
 * getRequestParams sends them with the session id under keys named like the fields. The returned
 * text becomes a ComplaintResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ComplaintRequest extends CommonRequest<ComplaintResponse> {

    public ComplaintRequest(Context context) {
        super(context, HttpServerConfig.RequestType.Complaint, 1);
    }

    private int respondentId;
    private String reason;
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRespondentId(int respondentId) {
        this.respondentId = respondentId;
    }

    @Override
    public ComplaintResponse wrap(String data) {
        return new ComplaintResponse(data);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // An unset imageUrl or reason becomes a null map value, which HashMap accepts. An unset
        // respondentId is sent as "0".
        paramsMap.put("imageUrl", imageUrl);
        paramsMap.put("reason", reason);
        paramsMap.put("respondentId", String.valueOf(respondentId));
        paramsMap.put("sid", sessionId);
        return paramsMap;
    }

}
