/*
 * Copies the result code into cityInfo for every reply, and copies the city id and name only on
 * success.
 */
package com.meldero.law.http;

public class QueryCityByCityNameResponse extends JSONResponse{

	CityInfo cityInfo = new CityInfo();
	
	public CityInfo getCityInfo()
	{
		return cityInfo;
	}
	public QueryCityByCityNameResponse(String jobj) {
		super(jobj);
		cityInfo.setResult(getResult());
		if (isSuccess())
		{
			cityInfo.setCityId(	getIntFromData("id"));
			cityInfo.setCityName(getStringFromData("cityName"));
		}
	}

}
