package com.meldero.law.http.bean;

/**
 * The version check reply: newest version code, where to get it and whether it is a
 * forced update.
 */
public class UpdateConfigEntity {

	private boolean stated;// 是否强制更新, 读自 "is_stated"
	private int latestVersion;
	private String url;
	private String message;

	public boolean isStated() {
		return stated;
	}

	public void setStated(boolean stated) {
		this.stated = stated;
	}

	public void setLatestVersion(int latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
