/*
 * Holds an order id and an isStated flag together, with plain getters and setters.
 */
package com.meldero.law.http.bean;

public class ConsultOrder {

	private int orderId;
	private boolean isStated;

	public boolean isStated() {
		return isStated;
	}

	public void setStated(boolean isStated) {
		this.isStated = isStated;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
