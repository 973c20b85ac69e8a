/*
 * Builds the request that deletes one order. The constructor fixes the OrdersID endpoint and
 * method code 3, setOrderId must run before getRequestParams, and replies are wrapped as
 * DeleteOrderResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除单个订单的请求
 *
 */
public class DeleteOrderRequest extends CommonRequest<DeleteOrderResponse> {

    private int orderId;// 订单编号

    public DeleteOrderRequest(Context context) {
        // 3 为 DELETE 请求方式
        super(context, HttpServerConfig.RequestType.OrdersID, 3);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public DeleteOrderResponse wrap(String json) {
        return new DeleteOrderResponse(json);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<>();
        // The order id goes under the "uid" key, so if setOrderId was never called the server
        // receives "0".
        map.put("uid", String.valueOf(orderId));
        map.put("sid", sessionId);
        return map;
    }
}
