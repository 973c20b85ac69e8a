/*
 * On success, maps each data entry to a LawyerOrderEntity with the order, service and seller
 * fields plus type, lawyerLeanId and sellerDegree. On failure orderEntityList stays null.
 */
package com.meldero.law.http;

import com.meldero.law.orders.LawyerOrderEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderByUserV2Response extends JSONResponse {
 List<LawyerOrderEntity> orderEntityList;
 
public List<LawyerOrderEntity> getOrderEntityList() {
	return orderEntityList;
}


public ViewOrderByUserV2Response(String jobj) {
	super(jobj);
	if(this.isSuccess()){
		orderEntityList = new ArrayList<LawyerOrderEntity>();
		JSONArray ja = getArray("data");
		try {
			// All fifteen keys are read with required getters; for example, an entry without
			// sellerDegree ends the loop, and only the orders before it are returned.
			for(int i =0;i<ja.length();i++){
				JSONObject jobject = (JSONObject)ja.get(i);
				LawyerOrderEntity orderEntity = new LawyerOrderEntity();
				orderEntity.setId(jobject.getInt("id"));
				orderEntity.setServiceId(jobject.getInt("serviceId"));
				orderEntity.setCreateTime(jobject.getString("createTime"));
				orderEntity.setState(jobject.getInt("state"));
				orderEntity.setTotalFee(jobject.getDouble("totalFee"));
				orderEntity.setServiceName(jobject.getString("serviceName"));
				orderEntity.setServiceIntro(jobject.getString("serviceIntro"));
				orderEntity.setServiceImg(jobject.getString("serviceImg"));
				orderEntity.setSeller(jobject.getInt("seller"));
				orderEntity.setSellerName(jobject.getString("sellerName"));
				orderEntity.setSellerAvatar(jobject.getString("sellerAvatar"));
				orderEntity.setSellerUserType(jobject.getInt("sellerUserType"));
				orderEntity.setType(jobject.getInt("type"));
				orderEntity.setLawyerLeanId(jobject.getString("lawyerLeanId"));
				// sellerDegree is read as a string, so a numeric value in the reply is converted
				// to its text form.
				orderEntity.setSellerDegree(jobject.getString("sellerDegree"));
				orderEntityList.add(orderEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
}
