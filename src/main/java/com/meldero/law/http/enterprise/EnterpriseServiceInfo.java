package com.meldero.law.http.enterprise;

/**
 * One enterprise service (QueryCompanyServicesResponse).
 */
public class EnterpriseServiceInfo {

	private int id;
	private String image;
	private String name;
	private int promotionType;
	private String promotionDesc;
	private double price;// 读自 "amount"
	private int stick;
	private String desc;// 读自 "descr"

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStick(int stick) {
		this.stick = stick;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
