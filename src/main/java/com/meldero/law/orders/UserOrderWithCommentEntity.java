package com.meldero.law.orders;

/**
 * An order seen by the lawyer with the user's comment on it (ViewOrderDetailsByLawyerResponse).
 */
public class UserOrderWithCommentEntity extends UserOrderEntity {

	private String content;// 评价内容
	private int grade;
	private String createdAt;// 评价时间

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
