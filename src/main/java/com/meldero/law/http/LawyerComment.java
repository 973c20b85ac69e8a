package com.meldero.law.http;

/**
 * One comment in a lawyer's comment list (QueryLawyerCommentsResponse).
 */
public class LawyerComment {

	private int id;
	private String name;
	private String avatar;
	private int grade;// -1 差评 / 0 中评 / 1 好评
	private String content;
	private String createAt;// 读自 "createdAt"

	public void setId(int id) {
		this.id = id;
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

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
}
