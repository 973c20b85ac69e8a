package com.meldero.law.http;

/**
 * One lawyer's answer to a question.
 */
public class ReplyItem {

	private String avatar;
	private String content;// 读自 "context"
	private long createdAt;
	private int id;
	private String lawyerName;
	private int lawyerType;// 读自 "userType"
	private int uid;
	private String leanId;
	private int adopted;
	private int closed;
	private String degree;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLawyerName() {
		return lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public int getLawyerType() {
		return lawyerType;
	}

	public void setLawyerType(int lawyerType) {
		this.lawyerType = lawyerType;
	}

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

	public int getAdopted() {
		return adopted;
	}

	public void setAdopted(int adopted) {
		this.adopted = adopted;
	}

	public int getClosed() {
		return closed;
	}

	public void setClosed(int closed) {
		this.closed = closed;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}
}
