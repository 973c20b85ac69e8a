/*
 * Parses the reply to a one-tap answer request: when the base response reports success, the
 * constructor copies orderId and leanId from the data into a FastServiceEntity.
 */
package com.meldero.law.http;

import com.meldero.law.http.bean.FastServiceEntity;

/**
 * 一键解答回复后的实体
 *
 */
public class FastServiceResponse extends JSONResponse {
    /**
     * Created up front, so the getter returns an empty entity rather than null when the reply
     * failed.
     */
    FastServiceEntity fastServiceEntity = new FastServiceEntity();
    public FastServiceEntity getFastServiceEntity() {
        return fastServiceEntity;
    }

    public FastServiceResponse(String json) {
        super(json);

        if(isSuccess()){

            fastServiceEntity.setOrderId(getIntFromData("orderId"));
            fastServiceEntity.setLeanId(optStringFromData("leanId"));

        }

    }
}
