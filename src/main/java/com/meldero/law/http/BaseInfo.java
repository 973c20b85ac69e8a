package com.meldero.law.http;

import java.util.List;
import org.json.JSONObject;

/**
 * The account fields that users and lawyers share. LawyerInfo and UserInfo add their own
 * fields and write all of them out in toJson.
 */
public abstract class BaseInfo {

	private int uid;
	private String mobile;
	private String password;
	private String name;
	private String email;
	private int gender;
	private String avatar;// 头像
	private String leanId;// LeanCloud id
	private String cityId;
	private String cityName;
	private int role;// 1 用户 / 2 律师
	private long timestamp;
	private List<String> channels;// 推送频道

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLeanId() {
		return leanId;
	}

	public void setLeanId(String leanId) {
		this.leanId = leanId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<String> getChannels() {
		return channels;
	}

	public void setChannels(List<String> channels) {
		this.channels = channels;
	}

	/**
	 * Writes this profile into one flat JSON object.
	 */
	public abstract JSONObject toJson();

}
