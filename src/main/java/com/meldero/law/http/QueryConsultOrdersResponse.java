/*
 * On success, copies the is_stated flag and orderId from data into consultOrder. consultOrder is
 * created up front, so getConsultOrder returns an object even for a failed reply.
 */
package com.meldero.law.http;

import com.meldero.law.http.bean.ConsultOrder;

public class QueryConsultOrdersResponse extends JSONResponse {

    ConsultOrder consultOrder = new ConsultOrder();

    public ConsultOrder getConsultOrder() {
        return consultOrder;
    }

    public QueryConsultOrdersResponse(String jobj) {
        super(jobj);
        if (isSuccess()) {
            this.consultOrder.setStated(getBooleanFromData("is_stated"));
            this.consultOrder.setOrderId(optIntFromData("orderId"));
        }
    }

}
