/*
 * On success, maps each data entry to a UserOrderEntity that carries the order, its service and
 * its buyer. On failure the list stays null.
 */
package com.meldero.law.http;

import com.meldero.law.orders.UserOrderEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderByLawyerResponse extends JSONResponse {
 List<UserOrderEntity> orderEntityList;
 
public List<UserOrderEntity> getOrderEntityList() {
	return orderEntityList;
}


public ViewOrderByLawyerResponse(String jobj) {
	super(jobj);
	if(this.isSuccess()){
		orderEntityList = new ArrayList<UserOrderEntity>();
		JSONArray ja = getArray("data");
		try {
			// All eleven keys are read with required getters, so one missing or mistyped key ends
			// the loop and keeps only the orders before it.
			for(int i =0;i<ja.length();i++){
				JSONObject jobject = (JSONObject)ja.get(i);
				UserOrderEntity orderEntity = new UserOrderEntity();
				orderEntity.setId(jobject.getInt("id"));
				orderEntity.setServiceId(jobject.getInt("serviceId"));
				orderEntity.setCreateTime(jobject.getString("createTime"));
				orderEntity.setState(jobject.getInt("state"));
				// Read as a double, so both 12 and 12.5 in the reply parse.
				orderEntity.setTotalFee(jobject.getDouble("totalFee"));
				orderEntity.setServiceName(jobject.getString("serviceName"));
				orderEntity.setServiceIntro(jobject.getString("serviceIntro"));
				orderEntity.setServiceImg(jobject.getString("serviceImg"));
				orderEntity.setBuyer(jobject.getInt("buyer"));
				orderEntity.setBuyerName(jobject.getString("buyerName"));
				orderEntity.setBuyerAvatar(jobject.getString("buyerAvatar"));
				orderEntityList.add(orderEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
}
