/*
 * Reads "orderId" from a successful reply. getOrderId returns 0 when the reply was not a success.
 */
package com.meldero.law.http;

public class ConsultationOrderResponse extends JSONResponse {
    int orderId;

    public int getOrderId() {
        return orderId;
    }

    public ConsultationOrderResponse(String data) {
        super(data);
        if (isSuccess()) {
            orderId = getIntFromData("orderId");
        }
    }

}
