package com.meldero.law.http;

/**
 * One comment on a service (ViewOrderCommentsResponse).
 */
public class Comment {

	private int id;
	private String nameUser;// 评价人
	private int grade;// -1 差评 / 0 中评 / 1 好评
	private String content;
	private String createdAt;

	public void setId(int id) {
		this.id = id;
	}

	public String getNameUser() {
		return nameUser;
	}

	public void setNameUser(String nameUser) {
		this.nameUser = nameUser;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
