package com.meldero.law.orders;

/**
 * Result code of a new order with the id the server gave it.
 */
public class OrderResultWithId {

	private int result;
	private int orderId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
