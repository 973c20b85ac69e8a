package com.meldero.law.orders;

/**
 * One order as the lawyer sees it: the buyer is the user.
 */
public class UserOrderEntity extends OrderEntity {

	private int buyer;// 买家uid
	private String buyerName;
	private String buyerAvatar;
	private String userLeanId;

	public int getBuyer() {
		return buyer;
	}

	public void setBuyer(int buyer) {
		this.buyer = buyer;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getBuyerAvatar() {
		return buyerAvatar;
	}

	public void setBuyerAvatar(String buyerAvatar) {
		this.buyerAvatar = buyerAvatar;
	}

	public String getUserLeanId() {
		return userLeanId;
	}

	public void setUserLeanId(String userLeanId) {
		this.userLeanId = userLeanId;
	}
}
