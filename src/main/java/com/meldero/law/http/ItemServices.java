package com.meldero.law.http;

/**
 * One service name offered when a lawyer adds a service, with its picture and whether it
 * is chosen in the list.
 */
public class ItemServices {

	private ItemIdValuePair.IdValuePair idValuePair;// 服务id和名称
	private String imgUrl;
	private boolean checked;

	public ItemIdValuePair.IdValuePair getIdValuePair() {
		return idValuePair;
	}

	public void setIdValuePair(ItemIdValuePair.IdValuePair idValuePair) {
		this.idValuePair = idValuePair;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
