/*
 * Pairs a lean id string with an order id, with plain getters and setters.
 */
package com.meldero.law.http.bean;

public class FastServiceEntity {
	String leanId;
	int orderId;

	public String getLeanId() {
		return leanId;
	}

	public void setLeanId(String leanId) {
		this.leanId = leanId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
