/*
 * Keeps the result code and the "orderId" from the data of a successful order submission.
 */
package com.meldero.law.http;

import com.meldero.law.orders.OrderResultWithId;

public class SubmitOrderResponse extends JSONResponse {

	/**
	 * Null unless isSuccess() was true at construction.
	 */
	private OrderResultWithId orderResultWithId;
	
	
	public OrderResultWithId getOrderResultWithId() {
		return orderResultWithId;
	}


	public SubmitOrderResponse(String jobj) {
		super(jobj);
		if(isSuccess()){
			orderResultWithId = new OrderResultWithId();
			orderResultWithId.setResult(getResult());
			orderResultWithId.setOrderId(getIntFromData("orderId"));
		}
	}

}
