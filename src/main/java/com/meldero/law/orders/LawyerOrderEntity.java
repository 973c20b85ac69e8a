package com.meldero.law.orders;

/**
 * One order as the user sees it: the seller is the lawyer.
 */
public class LawyerOrderEntity {

	private int id;// 订单id
	private int serviceId;
	private String createTime;
	private int state;// 订单状态
	private double totalFee;
	private String serviceName;
	private String serviceIntro;
	private String serviceImg;
	private int seller;// 卖家(律师)uid
	private String sellerName;
	private String sellerAvatar;
	private int sellerUserType;
	private int type;
	private String lawyerLeanId;
	private String sellerDegree;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceIntro() {
		return serviceIntro;
	}

	public void setServiceIntro(String serviceIntro) {
		this.serviceIntro = serviceIntro;
	}

	public String getServiceImg() {
		return serviceImg;
	}

	public void setServiceImg(String serviceImg) {
		this.serviceImg = serviceImg;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
