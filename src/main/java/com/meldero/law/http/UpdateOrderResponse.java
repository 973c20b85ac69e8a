/*
 * Wraps an order-update reply in an OrderResult that always carries the result code, and also the
 * data value as remaining time, but only when that code is 40310.
 */
package com.meldero.law.http;

import com.meldero.law.orders.OrderResult;

public class UpdateOrderResponse extends JSONResponse {

	public OrderResult getOrderResult() {
		return orderResult;
	}

	OrderResult orderResult;
	
	public UpdateOrderResponse(String jobj) {
		super(jobj);
		 orderResult = new OrderResult();
		 orderResult.setResult(getResult());
		 if(getResult() == 40310) {
			 orderResult.setRemainingTime(getInt("data"));
		 }
	}

}
