package com.meldero.law.http;

/**
 * One home-page picture: the banner entries and the real-name lawyer entries.
 */
public class HomeObject {

	private String accessAddress;
	private int displayOrder;
	private String imageUrl;
	private int showType;// 读自 "typeUrl": 1 网址 / 2 律师uid / 3 资讯id

	public String getAccessAddress() {
		return accessAddress;
	}

	public void setAccessAddress(String accessAddress) {
		this.accessAddress = accessAddress;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}
}
