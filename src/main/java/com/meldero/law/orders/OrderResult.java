package com.meldero.law.orders;

/**
 * Result code of an order update. With code 40310 the reply carries the remaining time.
 */
public class OrderResult {

	private int result;
	private int remainingTime;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}
}
