package com.meldero.law.relationship;

/**
 * One lawyer of a contact list or a lawyer search result.
 */
public class RelationInfo {

	private int uid;
	private String office;
	private String name;
	private String avatar;
	private String leanCloudId;
	private String cityName;
	private int isStar;// 是否推荐
	private String sortKey;// 通讯录分组用的首字母

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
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

	public String getLeanCloudId() {
		return leanCloudId;
	}

	public void setLeanCloudId(String leanCloudId) {
		this.leanCloudId = leanCloudId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getIsStar() {
		return isStar;
	}

	public void setIsStar(int isStar) {
		this.isStar = isStar;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
