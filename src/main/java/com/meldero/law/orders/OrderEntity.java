package com.meldero.law.orders;

/**
 * 订单的公共字段：用户和律师看到的订单都有这些。
 */
public class OrderEntity {

	private int id;// 订单id
	private int serviceId;
	private String createTime;
	private int state;// 订单状态
	private double totalFee;
	private String serviceName;
	private String serviceIntro;
	private String serviceImg;
	private int type;// 0 个人服务，1 企业服务，2 咨询

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServiceId() {
		return serviceId;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
