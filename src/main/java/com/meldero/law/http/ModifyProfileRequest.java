package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人资料的一项，field 是资料的键名（如 name、avatar、payAccount），content 是新值
 */
public class ModifyProfileRequest extends CommonRequest<ModifyProfileResponse> {

	private int uid;
	private String field;
	private String content;

	public ModifyProfileRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Info, Request.Method.PUT);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public ModifyProfileResponse wrap(String jobj) {
		return new ModifyProfileResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		// The field name itself is the key: field=name, content=张三 is sent as name=张三.
		map.put(field, content);
		return map;
	}

}
