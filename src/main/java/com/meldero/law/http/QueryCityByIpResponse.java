/*
 * On success, combines the cityId and cityName of data into one id-value pair; getCity returns
 * null otherwise.
 */
package com.meldero.law.http;

/**
 * 根据IP查询城市
 * 
 */
public class QueryCityByIpResponse extends JSONResponse {

	IdValuePair city;

	public IdValuePair getCity() {
		return city;
	}

	public QueryCityByIpResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			city = new IdValuePair();
			city.setId(getIntFromData("cityId"));
			city.setValue(getStringFromData("cityName"));

		}

	}

}
