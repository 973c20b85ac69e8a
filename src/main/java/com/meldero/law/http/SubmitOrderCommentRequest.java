/*
 * POSTs a comment on an order, sending the order id, grade, content text and session id as string
 * parameters.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitOrderCommentRequest extends
		CommonRequest<SubmitOrderCommentResponse> {

	/**
	 * The int fields default to 0 and are sent as "0" if their setters are not called before the
	 * parameters are built.
	 */
	private int orderId;
	private int grade;
	private String content;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SubmitOrderCommentRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Comments, Request.Method.POST);
	}

	@Override
	public SubmitOrderCommentResponse wrap(String jobj) {
		return new SubmitOrderCommentResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", String.valueOf(orderId));
		params.put("grade", String.valueOf(grade));
		// Put as is, so the value is null when setContent was not called.
		params.put("content", content);
		params.put("sid", sessionId);
		return params;
	}

}
