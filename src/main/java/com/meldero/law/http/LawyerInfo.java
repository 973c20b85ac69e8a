/*
 * Holds lawyer profile fields on top of the shared account fields inherited from BaseInfo, and
 * writes both into one flat JSON object in toJson. Parsers such as LoginResponse and
 * LawyerInfoIndexResponse fill it through the setters. Some JSON keys differ from the field or
 * accessor names: checkState is written as "isChecked", and payAccount is reached through
 * getAlaccount and setAlaccount.
 */
package com.meldero.law.http;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerInfo extends BaseInfo{

	/**
	 * Integer flag; LoginResponse copies it from the "isStar" key.
	 */
	private int isStar;//是否推荐
	private int userType;//个人类型
	private String subject;//律师咨询科目
	private String subjectArray;
	private String subjectText;//律师咨询科目中文
	private int soldTimes;//售出次数
	private String degree;
	private String license; // 律师执业证编号
	private String office;
	/**
	 * Kept as text here; the detail responses instead pass an integer to LawyerInfoDetail.
	 */
	private String workYears;
	private String workYearsText;
	private String intro;
	private String payAccount;
	/**
	 * Filled from the server key "checkState" but serialized by toJson under "isChecked".
	 */
	private int checkState;
	/**
	 * Text as received; the detail responses read a number for LawyerInfoDetail instead.
	 */
	private String servicePrice;
	private String adoptionRate;//采纳率
	private int broadcastingCount;
	
	
	public int getBroadcastingCount() {
		return broadcastingCount;
	}
	public void setBroadcastingCount(int broadcastingCount) {
		this.broadcastingCount = broadcastingCount;
	}
	public String getAdoptionRate() {
		return adoptionRate;
	}
	
	public void setAdoptionRate(String adoptionRate) {
		this.adoptionRate = adoptionRate;
	}
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public String getWorkYearsText() {
		return workYearsText;
	}
	public void setWorkYearsText(String workYearsText) {
		this.workYearsText = workYearsText;
	}
	public String getSubjectText() {
		return subjectText;
	}
	public void setSubjectText(String subjectText) {
		this.subjectText = subjectText;
	}
	public int getSoldtimes() {
		return soldTimes;
	}
	public void setSoldtimes(int soldtimes) {
		this.soldTimes = soldtimes;
	}
	public int getCheckState() {
		return checkState;
	}
	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getWorkyears() {
		return workYears;
	}
	public void setWorkyears(String workyears) {
		this.workYears = workyears;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	/**
	 * Accessor names differ from the field; both toJson and LoginResponse use them under the JSON
	 * key "payAccount".
	 */
	public String getAlaccount() {
		return payAccount;
	}
	public void setAlaccount(String alaccount) {
		this.payAccount = alaccount;
	}
	public int getIsStar() {
		return isStar;
	}
	public void setIsStar(int isStar) {
		this.isStar = isStar;
	}
	public int getUsertype() {
		return userType;
	}
	public void setUsertype(int usertype) {
		this.userType = usertype;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	/**
	 * Builds a new object on each call; a put failure is printed and the partly filled object is
	 * still returned. String fields that are null are left out, since org.json's put with a null
	 * value removes the key.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Shared BaseInfo fields come first, then lawyer fields; the order has no effect on
			// the result because JSONObject keys are unordered.
			json.put("uid", getUid());
			json.put("mobile", getMobile());
			// The stored password is written out together with the profile.
			json.put("password", getPassword());
			json.put("name", getName());
			json.put("email", getEmail());
			json.put("gender", getGender());
			json.put("leanId", getLeanId());
			json.put("cityId", getCityId());
			json.put("cityName", getCityName());
			json.put("role", getRole());
			
			json.put("soldTimes", getSoldtimes());
			// Key differs from the server's "checkState", so code reading this output must look
			// for "isChecked".
			json.put("isChecked", getCheckState());
			json.put("office", getOffice());
			json.put("license", getLicense());
			json.put("degree", getDegree());
			json.put("workYears", getWorkyears());
			json.put("workYearsText", getWorkYearsText());
			json.put("avatar", getAvatar());
			json.put("intro", getIntro());
			
			json.put("payAccount", getAlaccount());
			json.put("isStar", getIsStar());
			json.put("userType", getUsertype());
			json.put("subject", getSubject());
			json.put("subjectText", getSubjectText());
			
			json.put("servicePrice", getServicePrice());
			json.put("adoptionRate", getAdoptionRate());
			json.put("broadcastingCount", getBroadcastingCount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
