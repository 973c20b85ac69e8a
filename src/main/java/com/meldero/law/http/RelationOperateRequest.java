package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加（POST）或删除（DELETE）联系人
 */
public class RelationOperateRequest extends CommonRequest<RelationOperateResponse> {

	private int uid;

	/**
	 * @param add true 添加联系人，false 删除联系人
	 */
	public RelationOperateRequest(Context context, boolean add) {
		super(context, HttpServerConfig.RequestType.RelationsWithUid, add ? Request.Method.POST : Request.Method.DELETE);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public RelationOperateResponse wrap(String jobj) {
		return new RelationOperateResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}

}
