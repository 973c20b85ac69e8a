package com.meldero.law.http;

/**
 * A city found by name, with the result code of the reply.
 */
public class CityInfo {

	private int result;
	private int cityId;
	private String cityName;

	public void setResult(int result) {
		this.result = result;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
