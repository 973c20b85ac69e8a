/*
 * Reads the "is_stated" flag from a successful reply. isStated returns false when the reply was
 * not a success.
 */
package com.meldero.law.http;

/**
 * 订单结束检查
 */
public class ConsultationCheckOrderResponse extends JSONResponse {
    boolean isStated;

    public boolean isStated() {
        return isStated;
    }

    public ConsultationCheckOrderResponse(String data) {
        super(data);
        if (isSuccess()) {
            isStated = getBooleanFromData("is_stated");
        }
    }
}
