package com.meldero.law.http;

/**
 * One lawyer of the recommended list (RelationRecommendResponse).
 */
public class RecommendedLawyer {

	private int uid;
	private String leanId;
	private String name;
	private String avatar;
	private String office;
	private int isStar;// 是否推荐
	private String cityName;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getLeanId() {
		return leanId;
	}

	public void setLeanId(String leanId) {
		this.leanId = leanId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public void setIsStar(int isStar) {
		this.isStar = isStar;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
