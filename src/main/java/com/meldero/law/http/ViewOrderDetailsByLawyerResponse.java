/*
 * Turns the reply to the order-details request into a UserOrderWithCommentEntity, which holds
 * order, buyer and service fields. The whole parse happens in the constructor on top of what
 * JSONResponse parsed.
 */
package com.meldero.law.http;

import com.meldero.law.orders.UserOrderWithCommentEntity;

public class ViewOrderDetailsByLawyerResponse extends JSONResponse {

	UserOrderWithCommentEntity orderEntity;

	public UserOrderWithCommentEntity getOrderEntity() {
		return orderEntity;
	}

	/**
	 * When isSuccess is false no entity is built, so getOrderEntity returns null and callers must
	 * check for it.
	 */
	public ViewOrderDetailsByLawyerResponse(String jobj) {
		super(jobj);
		int state;
		int type;
		if (isSuccess()) {
			orderEntity = new UserOrderWithCommentEntity();
			orderEntity.setId(getIntFromData("id"));
			// State is kept in a local because it both goes into the entity and decides below
			// whether the comment fields are read.
			state = getIntFromData("state");
			orderEntity.setState(state);
			type = getIntFromData("type");
			orderEntity.setType(type);
			orderEntity.setTotalFee(getDoubleFromData("totalFee"));
			orderEntity.setBuyer(getIntFromData("buyer"));
			orderEntity.setBuyerName(getStringFromData("buyerName"));
			orderEntity.setBuyerAvatar(getStringFromData("buyerAvatar"));
			orderEntity.setServiceId(getIntFromData("serviceId"));
			orderEntity.setServiceName(getStringFromData("serviceName"));
			orderEntity.setServiceImg(getStringFromData("serviceImg"));
			orderEntity.setServiceIntro(getStringFromData("serviceIntro"));
			orderEntity.setCreateTime(getStringFromData("createTime"));
			orderEntity.setUserLeanId(getStringFromData("userLeanId"));
			// comment fields are only read for state 6
			if (state == 6) {
				// For any other state, content, grade and createdAt keep whatever the entity
				// starts with.
				orderEntity.setContent(getStringFromData("commentContent"));
				orderEntity.setGrade(getIntFromData("commentGrade"));
				orderEntity.setCreatedAt(getStringFromData("commentCreatedAt"));
			}
		}
	}
}
