package com.meldero.law.http;

/**
 * One entry of the top-lawyer pictures (QueryTopLawyersResponse).
 */
public class TopLawyerInfo {

	private String image;
	private int uid;

	public void setImage(String image) {
		this.image = image;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
