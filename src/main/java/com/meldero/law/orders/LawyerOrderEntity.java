package com.meldero.law.orders;

/**
 * One order as the user sees it: the seller is the lawyer.
 */
public class LawyerOrderEntity extends OrderEntity {

	private int seller;// 卖家(律师)uid
	private String sellerName;
	private String sellerAvatar;
	private int sellerUserType;
	private String lawyerLeanId;
	private String sellerDegree;

	public int getSeller() {
		return seller;
	}

	public void setSeller(int seller) {
		this.seller = seller;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerAvatar() {
		return sellerAvatar;
	}

	public void setSellerAvatar(String sellerAvatar) {
		this.sellerAvatar = sellerAvatar;
	}

	public int getSellerUserType() {
		return sellerUserType;
	}

	public void setSellerUserType(int sellerUserType) {
		this.sellerUserType = sellerUserType;
	}

	public String getLawyerLeanId() {
		return lawyerLeanId;
	}

	public void setLawyerLeanId(String lawyerLeanId) {
		this.lawyerLeanId = lawyerLeanId;
	}

	public String getSellerDegree() {
		return sellerDegree;
	}

	public void setSellerDegree(String sellerDegree) {
		this.sellerDegree = sellerDegree;
	}
}
