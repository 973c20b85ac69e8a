package com.meldero.law.http;

/**
 * One lawyer service, as the service list, detail and hot-service replies give it.
 */
public class LawyerServices {

	private int id;// 服务id
	private String name;// 服务名称
	private double price;// 价格
	private String img;// 服务图片
	private int type;
	private int state;// 3 下架 / 5 上架
	private String createdAt;
	private String intro;// 服务介绍
	private int promotionType;
	private int isBuy;
	private String teleNumber;// 热线电话, 读自 "hotline"
	private Grade grade;// 评价统计, 没有评价时为 null
	private String amount;
	private String callEmergencyNumber;// 读自 "mobile"

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public String getTeleNumber() {
		return teleNumber;
	}

	public void setTeleNumber(String teleNumber) {
		this.teleNumber = teleNumber;
	}

	public Grade getGrade() {
		return grade;
	}

	public void setGrade(Grade grade) {
		this.grade = grade;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCallEmergencyNumber() {
		return callEmergencyNumber;
	}

	public void setCallEmergencyNumber(String callEmergencyNumber) {
		this.callEmergencyNumber = callEmergencyNumber;
	}
}
