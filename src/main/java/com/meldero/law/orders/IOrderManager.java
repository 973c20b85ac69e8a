/*
 * Declares the order operations: listing and detail lookups by lawyer or by user, comments,
 * submission, state updates, consult and fast-service queries, and deletion. It also declares the
 * int codes these methods exchange: order and service types, view filters, update states and
 * comment grades. Every method takes a token string and throws Exception, so callers must handle
 * failure around each call.
 */
package com.meldero.law.orders;

import com.meldero.law.http.Comment;
import com.meldero.law.http.bean.ConsultOrder;
import com.meldero.law.http.bean.FastServiceEntity;

import java.util.List;

public interface IOrderManager {
	/**
	 * TYPE_ENTERPRISE and TYPE_SERVICE are both 1, and TYPE_CONSULTATION and TYPE_FAST_SERVICE are
	 * both 2. A raw int therefore cannot tell these groups apart; only the parameter it is passed
	 * to gives it meaning.
	 */
	int TYPE_PERSONAL = 0 ; 

	int TYPE_ENTERPRISE = 1 ; 
	
	int TYPE_CONSULTATION= 2; 

	int TYPE_SERVICE= 1;
	
	int TYPE_FAST_SERVICE= 2;
	
	int TYPE_ONE2ONE_SERVICE= 3;
	
	
	/**
	 * 显示所有订单
	 */
	int VIEW_ORDER_All = -1000;
	
	/**
	 * 订单关闭
	 */
	int VIEW_ORDER_CLOSED = 0;
	
	/**
	 * 订单在等待支付
	 */
	int VIEW_ORDER_PAYING = 1;

	/**
	 * VIEW_ORDER_REFUND is -1, the same value as COMMENT_GRADE_BAD, while VIEW_ORDER_All at -1000
	 * stays clear of the -1 to 6 state range.
	 */
	int VIEW_ORDER_REFUND = -1;
	
	int VIEW_ORDER_WAIT_FOR_ACCEPTANCE = 2;
	
	int VIEW_ORDER_HAS_ACCAPTED = 3;
	
	int VIEW_ORDER_WAIT_FOR_CONFIRMATION = 4;

	/**
	 * 订单等待评价
	 */
	int VIEW_ORDER_WAIT_FOR_EVALUATION = 5;

	/**
	 * 订单完成
	 */
	int VIEW_ORDER_HAS_COMPLETED = 6;
	
	/**
	 * The update codes 3, 4 and 5 share their values with VIEW_ORDER_HAS_ACCAPTED,
	 * VIEW_ORDER_WAIT_FOR_CONFIRMATION and VIEW_ORDER_WAIT_FOR_EVALUATION.
	 */
	int UPDATE_ORDER_ACCEPT = 3;
	
	/**
	 * 被服务者确认服务完成
	 */
	int UPDATE_ORDER_FINISH = 4;

	int UPDATE_ORDER_COMFIRM = 5;
	
	/*
	 * 正面评价/中立评价/负面评价
	 */
	int COMMENT_GRADE_PRAISE = 1;
	
	int COMMENT_GRADE_GENERAL = 0;
	
	int COMMENT_GRADE_BAD = -1;
	
	/**
	 * Overloaded with and without lawyerId, and pageNo selects which page of results is returned;
	 * viewOrdersByUser follows the same shape.
	 */
	List<UserOrderEntity> viewOrdersByLawyer(int lawyerId, int type, int pageNo,String accessToken)throws Exception;
	
	List<UserOrderEntity> viewOrdersByLawyer(int type, int pageNo,String accessToken)throws Exception;
	
	List<LawyerOrderEntity> viewOrdersByUser(int lawyerId, int type, int pageNo,String accessToken)throws Exception;
	
	List<LawyerOrderEntity> viewOrdersByUser(int type, int pageNo,String accessToken)throws Exception;
	
	UserOrderWithCommentEntity viewOrderDetailByLawyer(int orderId,String accessToken)throws Exception;
	
	LawyerOrderWithCommentEntity viewOrderDetailByUser(int orderId,String accessToken)throws Exception;
	
	void addComment(int orderId, int grade,String comment,String token)throws Exception;
	
	OrderResultWithId submitOrder(int orderType,int serviceType,int templateId,String token) throws Exception;
	
	OrderResultWithId submitOrder(int orderId,String token) throws Exception;
	
	OrderResult updateOrder(int orderId,int state,String token)throws Exception;
	
	void updateConsultCoder(int consultId,int state,String token)throws Exception;
	
	List<Comment> viewComments(int pageNo,int serviceId,String token)throws Exception;
	
	List<Comment> viewComments(int serviceId,String token)throws Exception;
	
	ConsultOrder queryConsultOrders(String consultId,String token)throws Exception;
	
	boolean completeConsultOrder(String consultId,String token)throws Exception;
	
	FastServiceEntity fastService(String type,String token) throws Exception;

	void deleteOrder(int orderId,String token)throws Exception;

}
