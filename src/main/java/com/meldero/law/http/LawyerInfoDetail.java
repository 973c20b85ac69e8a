package com.meldero.law.http;

/**
 * A lawyer's public profile as another user sees it (LawyerInfomationResponse and the
 * LeanCloud id variant). Unlike LawyerInfo, workYears is an int and servicePrice a double.
 */
public class LawyerInfoDetail {

	private int uid;
	private String email;
	private int soldTimes;// 售出次数
	private String intro;
	private String license;// 律师执业证编号
	private String mobile;
	private String subjectText;// 律师咨询科目中文
	private int userType;// 个人类型
	private int workYears;
	private String workYearsText;
	private String office;
	private String degree;
	private String name;
	private String cityId;
	private String avatar;
	private String leanCloudId;
	private String cityName;
	private boolean followed;// 是否已关注
	private String adoptionRate;// 采纳率, 按服务器给的字符串保存
	private double averageScore;
	private int broadcastingCount;
	private double servicePrice;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getSoldTimes() {
		return soldTimes;
	}

	public void setSoldTimes(int soldTimes) {
		this.soldTimes = soldTimes;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSubjectText() {
		return subjectText;
	}

	public void setSubjectText(String subjectText) {
		this.subjectText = subjectText;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setWorkYears(int workYears) {
		this.workYears = workYears;
	}

	public String getWorkYearsText() {
		return workYearsText;
	}

	public void setWorkYearsText(String workYearsText) {
		this.workYearsText = workYearsText;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public String getAdoptionRate() {
		return adoptionRate;
	}

	public void setAdoptionRate(String adoptionRate) {
		this.adoptionRate = adoptionRate;
	}

	public double getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(double averageScore) {
		this.averageScore = averageScore;
	}

	public int getBroadcastingCount() {
		return broadcastingCount;
	}

	public void setBroadcastingCount(int broadcastingCount) {
		this.broadcastingCount = broadcastingCount;
	}

	public double getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(double servicePrice) {
		this.servicePrice = servicePrice;
	}
}
