package com.meldero.law.cases;

/**
 * One log line of a case.
 */
public class CaseLog {

	private int id;
	private String content;
	private String createdAt;

	public void setId(int id) {
		this.id = id;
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
