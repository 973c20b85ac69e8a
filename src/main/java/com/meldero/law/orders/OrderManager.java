/*
 * Provides the app's order operations by turning each call into one HTTP request object. It covers
 * submitting, updating, listing, viewing, commenting on and deleting orders, plus consult-order
 * queries. Each method builds a request with the stored Context, fills in its parameters, obtains
 * a response and throws NetworkErrorException if that response is null. Otherwise it passes the
 * result code to HttpExceptionManager.throwExceptionByCode and then returns the response's
 * payload. Most requests go through CommonRequestWithRelogin with the relogin handler from
 * AppDelegate, but the two lean-id queries call getRespone on the request directly.
 */
package com.meldero.law.orders;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.Comment;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.DeleteOrderRequest;
import com.meldero.law.http.DeleteOrderResponse;
import com.meldero.law.http.FastServiceRequest;
import com.meldero.law.http.FastServiceResponse;
import com.meldero.law.http.QueryConsultOrdersRequest;
import com.meldero.law.http.QueryConsultOrdersResponse;
import com.meldero.law.http.QueryServiceOrdersRequest;
import com.meldero.law.http.QueryServiceOrdersResponse;
import com.meldero.law.http.SubmitOrderCommentRequest;
import com.meldero.law.http.SubmitOrderCommentResponse;
import com.meldero.law.http.SubmitOrderRequest;
import com.meldero.law.http.SubmitOrderResponse;
import com.meldero.law.http.UpdateConsultOrdersRequest;
import com.meldero.law.http.UpdateConsultOrdersResponse;
import com.meldero.law.http.UpdateOrderRequest;
import com.meldero.law.http.UpdateOrderResponse;
import com.meldero.law.http.ViewOrderByLawyerRequest;
import com.meldero.law.http.ViewOrderByLawyerResponse;
import com.meldero.law.http.ViewOrderByLawyerV2Request;
import com.meldero.law.http.ViewOrderByLawyerV2Response;
import com.meldero.law.http.ViewOrderByUserRequest;
import com.meldero.law.http.ViewOrderByUserResponse;
import com.meldero.law.http.ViewOrderByUserV2Request;
import com.meldero.law.http.ViewOrderByUserV2Response;
import com.meldero.law.http.ViewOrderCommentsRequest;
import com.meldero.law.http.ViewOrderCommentsResponse;
import com.meldero.law.http.ViewOrderDetailsByLawyerRequest;
import com.meldero.law.http.ViewOrderDetailsByLawyerResponse;
import com.meldero.law.http.ViewOrderDetailsByUserRequest;
import com.meldero.law.http.ViewOrderDetailsByUserResponse;
import com.meldero.law.http.bean.ConsultOrder;
import com.meldero.law.http.bean.FastServiceEntity;
import com.meldero.law.http.manager.HttpExceptionManager;

import java.util.List;

/**
 * Implements IOrderManager. Callers normally obtain it through getInstance so the app shares one
 * Context-bound instance.
 */
public class OrderManager implements IOrderManager{

	/**
	 * Holds the instance handed out by getInstance. It stays null until the first call and nothing
	 * in this class resets it.
	 */
	private static IOrderManager mInstance = null;
	
	/**
	 * Used both to construct every request object and to load the localized network-error message.
	 */
	private Context mContext;
	
	/**
	 * 获取OrderManager的单例实例，首次调用时创建。
	 * @param context
	 * @return IOrderManager
	 */
	public static IOrderManager getInstance(Context context) {
		// The instance is created lazily, so the Context from the first call is the one kept and a
		// context passed on any later call is ignored.
		if (mInstance == null) {
			mInstance = new OrderManager(context);
		}
		return mInstance;
	}
	
	/**
	 * The constructor is public, so code that calls it directly gets a separate instance outside
	 * the shared one, with its own Context.
	 */
	public OrderManager(Context context) {
		mContext = context;
	}
	
	@Override
	public OrderResultWithId submitOrder(int serviceId, String sessionId)
			throws Exception {
		// Delegates with type 0 and promotion type 0. For example, submitOrder(12, sid) sends
		// serviceId 12, type 0 and promotionType 0.
		return submitOrder(serviceId, 0, 0, sessionId);
	}

	@Override
	public OrderResultWithId submitOrder(int serviceId, int type, int promtionType, 
			String sessionId) throws Exception {
		SubmitOrderRequest req = new SubmitOrderRequest(mContext);
		req.setServiceId(serviceId);
		req.setSessionId(sessionId);
		req.setType(type);
		req.setPromotionType(promtionType);
		// The request is wrapped with the application's relogin handler, and the returned object
		// is cast to the matching response class. A response of any other class would fail here
		// with ClassCastException.
		SubmitOrderResponse resp = (SubmitOrderResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		// A null response surfaces as NetworkErrorException carrying the check-network string
		// resource, so no method here dereferences a null response.
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			// The result code is checked before the payload is read, so an error code stops the
			// method before getOrderResultWithId is reached.
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderResultWithId();
	}

	@Override
	public OrderResult updateOrder(int orderId, int state, String sessionId)
			throws Exception {
		UpdateOrderRequest req = new UpdateOrderRequest(mContext);
		req.setOrderId(orderId);
		req.setSessionId(sessionId);
		req.setState(state);
		// Sends the request the same way as submitOrder. The difference from the other methods
		// lies only in how the result code is checked below.
		UpdateOrderResponse resp = (UpdateOrderResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			// 结果码为40310时不抛错，直接返回结果
			if (resp.getResult() != 40310) {
				HttpExceptionManager.throwExceptionByCode(resp.getResult());
			}
		}
		return resp.getOrderResult();
	}

	/**
	 * Returns a page of the user's orders filtered by state. The list is exactly what
	 * getOrderEntityList yields, with no null or empty check here.
	 */
	@Override
	public List<LawyerOrderEntity> viewOrdersByUser(int page, int state,
			String sessionId) throws Exception {
		ViewOrderByUserRequest req = new ViewOrderByUserRequest(mContext);
		req.setPage(page);
		req.setSessionId(sessionId);
		req.setState(state);
		ViewOrderByUserResponse resp = (ViewOrderByUserResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderEntityList();
	}

	/**
	 * Mirrors viewOrdersByUser for the lawyer side. Its element type is UserOrderEntity rather
	 * than LawyerOrderEntity.
	 */
	@Override
	public List<UserOrderEntity> viewOrdersByLawyer(int page, int state,
			String sessionId) throws Exception {
		ViewOrderByLawyerRequest req = new ViewOrderByLawyerRequest(mContext);
		req.setPage(page);
		req.setSessionId(sessionId);
		req.setState(state);
		ViewOrderByLawyerResponse resp = (ViewOrderByLawyerResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderEntityList();
	}

	/**
	 * Takes only an order id and session id and returns the single entity from the details
	 * response. viewOrderDetailByLawyer follows the same pattern with its own request and response
	 * types.
	 */
	@Override
	public LawyerOrderWithCommentEntity viewOrderDetailByUser(int orderId,
			String sessionId) throws Exception {
		ViewOrderDetailsByUserRequest req = new ViewOrderDetailsByUserRequest(mContext);
		req.setOrderId(orderId);
		req.setSessionId(sessionId);
		ViewOrderDetailsByUserResponse resp = (ViewOrderDetailsByUserResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderEntity();
	}

	@Override
	public UserOrderWithCommentEntity viewOrderDetailByLawyer(int orderId,
			String sessionId) throws Exception {
		ViewOrderDetailsByLawyerRequest req = new ViewOrderDetailsByLawyerRequest(mContext);
		req.setOrderId(orderId);
		req.setSessionId(sessionId);
		ViewOrderDetailsByLawyerResponse resp = (ViewOrderDetailsByLawyerResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderEntity();
	}

	/**
	 * Posts a grade and a text comment for an order. Nothing is returned, so success is signalled
	 * only by the absence of an exception.
	 */
	@Override
	public void addComment(int orderId, int grade, String content,
			String sessionId) throws Exception {
		SubmitOrderCommentRequest req = new SubmitOrderCommentRequest(mContext);
		req.setOrderId(orderId);
		req.setGrade(grade);
		req.setContent(content);
		req.setSessionId(sessionId);
		SubmitOrderCommentResponse resp = (SubmitOrderCommentResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
	}

	@Override
	public List<Comment> viewComments(int serviceId, String sessionId)
			throws Exception {
		// Delegates with page 0, so this overload always requests the first page of comments for
		// the service.
		return viewComments(0, serviceId, sessionId);
	}

	@Override
	public List<Comment> viewComments(int page, int serviceId, String sessionId)
			throws Exception {
		ViewOrderCommentsRequest req = new ViewOrderCommentsRequest(mContext);
		req.setPage(page);
		req.setServiceId(serviceId);
		req.setSessionId(sessionId);
		ViewOrderCommentsResponse resp = (ViewOrderCommentsResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getComments();
	}

	/**
	 * Reads no payload from the response, so, like addComment, it reports success only by not
	 * throwing.
	 */
	@Override
	public void deleteOrder(int orderId, String sessionId) throws Exception {
		DeleteOrderRequest req = new DeleteOrderRequest(mContext);
		req.setOrderId(orderId);
		req.setSessionId(sessionId);
		DeleteOrderResponse resp = (DeleteOrderResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		
	}

	@Override
	public FastServiceEntity fastService(String context, String sessionId)
			throws Exception {
		FastServiceRequest req = new FastServiceRequest(mContext);
		// The String parameter named context is separate from the Android Context field; it is
		// passed to setContext on the request.
		req.setContext(context);
		req.setSessionId(sessionId);
		FastServiceResponse resp = (FastServiceResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getFastServiceEntity();
	}

	/**
	 * This overload adds orderType as the first argument and uses the V2 request. Java picks the
	 * overload by argument count: viewOrdersByUser(1, 2, sid) calls the older method with page 1
	 * and state 2, while viewOrdersByUser(1, 1, 2, sid) calls this one with type 1, page 1 and
	 * state 2.
	 */
	@Override
	public List<LawyerOrderEntity> viewOrdersByUser(int orderType, int page, int state,
			String sessionId) throws Exception {
		ViewOrderByUserV2Request req = new ViewOrderByUserV2Request(mContext);
		req.setPage(page);
		req.setSessionId(sessionId);
		req.setState(state);
		req.setType(orderType);
		ViewOrderByUserV2Response resp = (ViewOrderByUserV2Response) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderEntityList();
	}

	/**
	 * Builds the lawyer-side V2 list the same way as the user-side V2 list, with setType carrying
	 * orderType.
	 */
	@Override
	public List<UserOrderEntity> viewOrdersByLawyer(int orderType, int page,
			int state, String sessionId) throws Exception {
		ViewOrderByLawyerV2Request req = new ViewOrderByLawyerV2Request(mContext);
		req.setPage(page);
		req.setSessionId(sessionId);
		req.setState(state);
		req.setType(orderType);
		ViewOrderByLawyerV2Response resp = (ViewOrderByLawyerV2Response) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getOrderEntityList();
	}

	/**
	 * Identifies the pair by the two lean ids instead of a session id, and no session id is set on
	 * this request.
	 */
	@Override
	public ConsultOrder queryConsultOrders(String lawyerLeanId,
			String userLeanId) throws Exception {
		QueryConsultOrdersRequest req = new QueryConsultOrdersRequest(mContext);
		req.setLawyerLeanId(lawyerLeanId);
		req.setUserLeanId(userLeanId);
		// Calls getRespone on the request itself, without the CommonRequestWithRelogin wrapper, so
		// no relogin handler is attached to this call.
		QueryConsultOrdersResponse resp = req.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.getConsultOrder();
	}

	/**
	 * Sends a QueryServiceOrdersRequest with the two lean ids. It returns the response's isStated
	 * flag once the result code has passed HttpExceptionManager.
	 */
	@Override
	public boolean completeConsultOrder(String lawyerLeanId, String userLeanId) throws Exception {
		QueryServiceOrdersRequest req = new QueryServiceOrdersRequest(mContext);
		req.setLawyerLeanId(lawyerLeanId);
		req.setUserLeanId(userLeanId);
		// Like queryConsultOrders, it obtains the response directly from the request without the
		// relogin wrapper.
		QueryServiceOrdersResponse resp = req.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		return resp.isStated();
	}
	
	
	/**
	 * Sets an order's state through UpdateConsultOrdersRequest using the relogin wrapper. Unlike
	 * updateOrder, every result code goes to HttpExceptionManager and nothing is returned.
	 */
	@Override
	public void updateConsultCoder(int id, int state, String sessionId)
			throws Exception {
		UpdateConsultOrdersRequest req = new UpdateConsultOrdersRequest(mContext);
		req.setOrderId(id);
		req.setState(state);
		req.setSessionId(sessionId);
		UpdateConsultOrdersResponse resp = (UpdateConsultOrdersResponse) new CommonRequestWithRelogin(req, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}else {
			HttpExceptionManager.throwExceptionByCode(resp.getResult());
		}
		
	}
	
	
}
