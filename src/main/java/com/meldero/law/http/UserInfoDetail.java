package com.meldero.law.http;

/**
 * A user's profile as another account sees it (UserInfomationResponse and the LeanCloud id
 * variant).
 */
public class UserInfoDetail {

	private int uid;
	private String name;
	private String mobile;
	private String leanCloudId;
	private int gender;
	private int feeTimes;
	private String email;
	private String cityId;
	private String avatar;
	private String cityName;
	private String bornDate;
	private boolean followed;// 是否已关注

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLeanCloudId() {
		return leanCloudId;
	}

	public void setLeanCloudId(String leanCloudId) {
		this.leanCloudId = leanCloudId;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setFeeTimes(int feeTimes) {
		this.feeTimes = feeTimes;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setBornDate(String bornDate) {
		this.bornDate = bornDate;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
