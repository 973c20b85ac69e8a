package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询银行卡信息
 */
public class QueryCreditCardInfoRequest extends CommonRequest<QueryCreditCardInfoResponse> {

	private String caption;
	private String card;

	public QueryCreditCardInfoRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryCardInfo);
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCard(String card) {
		this.card = card;
	}

	@Override
	public QueryCreditCardInfoResponse wrap(String jobj) {
		return new QueryCreditCardInfoResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("caption", caption);
		map.put("card", card);
		return map;
	}

}
