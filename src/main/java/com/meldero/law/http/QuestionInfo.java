package com.meldero.law.http;

/**
 * The question itself, above its answers.
 */
public class QuestionInfo {

	private int id;
	private String content;// 读自 "context"
	private long createdAt;
	private int uid;
	private String avatar;
	private String leanId;
	private String name;
	private int closed;

	public void setId(int id) {
		this.id = id;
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

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getClosed() {
		return closed;
	}

	public void setClosed(int closed) {
		this.closed = closed;
	}
}
