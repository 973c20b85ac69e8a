/*
 * Holds one recommended lawyer as read by the recommendation responses. The fields are uid, name,
 * subject text, adoption rate, average score, broadcasting count, avatar, lean id and a tag whose
 * values are given by the TAG_ constants.
 */
package com.meldero.law.http.enterprise;

public class RecommendedLawyerInfo {

	/**
	 * The values 0, 1 and 2 are what tag is compared against.
	 */
	public static final int TAG_NORMAL_LAWYER = 0;
	public static final int TAG_COOPERATIVE_LAWYER = 1;
	public static final int TAG_CUSTOM_SERVICE_LAWYER = 2;

	private int uid;
	private String name;
	private String subjectText;
	/**
	 * The adoption rate is kept as the string read from the reply.
	 */
	private String adoptionRate;
	private double averageScore;
	/**
	 * The broadcasting count is kept as the string read from the reply, not parsed into a number.
	 */
	private String broadcastingCount;
	private String avatar;
	private String leanId;
	/**
	 * Holds one of the TAG_ values when the server sends one, and the field starts at 0, which
	 * equals TAG_NORMAL_LAWYER.
	 */
	private int tag;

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

	public String getSubjectText() {
		return subjectText;
	}

	public void setSubjectText(String subjectText) {
		this.subjectText = subjectText;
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

	public String getBroadcastingCount() {
		return broadcastingCount;
	}

	public void setBroadcastingCount(String broadcastingCount) {
		this.broadcastingCount = broadcastingCount;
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

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
