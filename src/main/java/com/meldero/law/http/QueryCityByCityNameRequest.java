/*
 * Looks up a city by its name, which goes out as the key parameter. Call setCityName before
 * sending; otherwise the map carries a null value. The reply is parsed by
 * QueryCityByCityNameResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryCityByCityNameRequest extends CommonRequest<QueryCityByCityNameResponse>{
	String cityName;
    public QueryCityByCityNameRequest(Context context)
    {
    	super(context, HttpServerConfig.RequestType.QueryCityByName);
    }
    public void setCityName(String cityName)
    {
    	this.cityName = cityName;
    }

	@Override
	public QueryCityByCityNameResponse wrap(String jobj) {
		return new QueryCityByCityNameResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", cityName);
		return map;
	}
}
