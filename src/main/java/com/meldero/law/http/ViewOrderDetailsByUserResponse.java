/*
 * Turns the order-details reply into a LawyerOrderWithCommentEntity holding order, seller and
 * service fields, all filled inside the constructor. It mirrors the buyer-side response but reads
 * seller fields, including sellerUserType.
 */
package com.meldero.law.http;

import com.meldero.law.orders.LawyerOrderWithCommentEntity;

public class ViewOrderDetailsByUserResponse extends JSONResponse {
	
	LawyerOrderWithCommentEntity orderEntity;
	
	public LawyerOrderWithCommentEntity getOrderEntity() {
		return orderEntity;
	}

	/**
	 * If isSuccess is false, orderEntity stays null and getOrderEntity returns null.
	 */
	public ViewOrderDetailsByUserResponse(String jobj) {
		super(jobj);
		int type;
		int state;
		if(isSuccess())
		{
			orderEntity = new LawyerOrderWithCommentEntity();
			orderEntity.setId(getIntFromData("id"));
			// State is read once into a local so the same value is stored and then used to gate
			// the comment fields.
			state = getIntFromData("state");
			type = getIntFromData("type");
			orderEntity.setState(state);
			orderEntity.setType(type);
			orderEntity.setTotalFee(getDoubleFromData("totalFee"));
			orderEntity.setSeller(getIntFromData("seller"));
			orderEntity.setSellerName(getStringFromData("sellerName"));
			orderEntity.setSellerAvatar(getStringFromData("sellerAvatar"));
			orderEntity.setSellerUserType(getIntFromData("sellerUserType"));
			orderEntity.setServiceId(getIntFromData("serviceId"));
			orderEntity.setServiceName(getStringFromData("serviceName"));
			orderEntity.setServiceImg(getStringFromData("serviceImg"));
			orderEntity.setServiceIntro(getStringFromData("serviceIntro"));
			orderEntity.setCreateTime(getStringFromData("createTime"));
			// comment fields are only read for state 6
			if(state == 6) {
				orderEntity.setContent(getStringFromData("commentContent"));
				orderEntity.setGrade(getIntFromData("commentGrade"));
				orderEntity.setCreatedAt(getStringFromData("commentCreatedAt"));
			}
			// Unlike the comment fields, lawyerLeanId is read for every state.
			orderEntity.setLawyerLeanId(this.getStringFromData("lawyerLeanId"));
		}
	}
}
