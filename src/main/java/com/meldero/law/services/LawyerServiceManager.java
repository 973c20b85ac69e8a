/*
 * Exposes the lawyer-service, home-page, comment and consultation calls of ILawyerServiceManager
 * as blocking methods that each build one HTTP request object, fill it from the arguments and read
 * back one response. Most calls, including every one that takes a session id, wrap the request in
 * CommonRequestWithRelogin with the relogin handler from AppDelegate and read it through
 * getResponse, while the parameterless and page-only queries call the request's own getRespone
 * directly. Every method then keeps the same order: a null response becomes a
 * NetworkErrorException carrying the localized network-error string, the result code goes to
 * HttpExceptionManager.throwExceptionByCode, and only after that is any payload field returned.
 * One shared instance holds the Context used to construct requests and to read that string.
 */
package com.meldero.law.services;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.ConsultationCheckOrderRequest;
import com.meldero.law.http.ConsultationCheckOrderResponse;
import com.meldero.law.http.ConsultationCheckStatusRequest;
import com.meldero.law.http.ConsultationCheckStatusResponse;
import com.meldero.law.http.ConsultationOrderRequest;
import com.meldero.law.http.ConsultationOrderResponse;
import com.meldero.law.http.ConsultationRequest;
import com.meldero.law.http.ConsultationResponse;
import com.meldero.law.http.ConsultationStatusRequest;
import com.meldero.law.http.ConsultationStatusResponse;
import com.meldero.law.http.CreateServicesRequest;
import com.meldero.law.http.CreateServicesResponse;
import com.meldero.law.http.EditServicesRequest;
import com.meldero.law.http.EditServicesResponse;
import com.meldero.law.http.FindTabItemRequest;
import com.meldero.law.http.FindTabItemResponse;
import com.meldero.law.http.FindTabItemWebInfo;
import com.meldero.law.http.HomeObject;
import com.meldero.law.http.ItemServices;
import com.meldero.law.http.LawyerComment;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.LawyerServicesDetailRequest;
import com.meldero.law.http.LawyerServicesDetailResponse;
import com.meldero.law.http.LawyerServicesHotSubjectDetailRequest;
import com.meldero.law.http.LawyerServicesHotSubjectDetailResponse;
import com.meldero.law.http.LawyerServicesRequest;
import com.meldero.law.http.LawyerServicesResponse;
import com.meldero.law.http.LawyerServicesStateRequest;
import com.meldero.law.http.LawyerServicesStateResponse;
import com.meldero.law.http.Partners;
import com.meldero.law.http.QueryFastServiceAmountRequest;
import com.meldero.law.http.QueryFastServiceAmountResponse;
import com.meldero.law.http.QueryHomeLawyerRequest;
import com.meldero.law.http.QueryHomeLawyerResponse;
import com.meldero.law.http.QueryHomePictureRequest;
import com.meldero.law.http.QueryHomePictureResponse;
import com.meldero.law.http.QueryLawyerCommensRequest;
import com.meldero.law.http.QueryLawyerCommentsResponse;
import com.meldero.law.http.QueryParntersRequest;
import com.meldero.law.http.QueryParntersResponse;
import com.meldero.law.http.QueryServicesRequest;
import com.meldero.law.http.QueryServicesResponse;
import com.meldero.law.http.QueryTopLawyersRequest;
import com.meldero.law.http.QueryTopLawyersResponse;
import com.meldero.law.http.TopLawyers;
import com.meldero.law.http.manager.HttpExceptionManager;

import java.util.List;
import java.util.UUID;

public class LawyerServiceManager implements ILawyerServiceManager {
	
	/**
	 * Used by every request constructor and for the network-error message, and kept for as long as
	 * the shared instance lives.
	 */
	private Context mContext = null;
	/**
	 * Typed as the interface so callers depend only on ILawyerServiceManager; created on the first
	 * getInstance call.
	 */
	private static ILawyerServiceManager mInstance = null;
	
	/**
	 * Only the context passed on the first call is stored; later calls return the existing
	 * instance and ignore their argument, so a second caller passing another Context still gets
	 * requests built with the first one.
	 */
	public static ILawyerServiceManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LawyerServiceManager(context);
		}
		return mInstance;
	}
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private LawyerServiceManager(Context context) {
		mContext = context;
	}

	@Override
	public List<LawyerServices> listServices(int uid, String sessionId) 
			throws Exception 
	{
		LawyerServicesRequest request = new LawyerServicesRequest(mContext);
		request.setUid(uid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin<LawyerServicesResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		// Session-bound calls go through the relogin wrapper rather than the request directly, so
		// any handling the handler adds around the call applies to this request.
		LawyerServicesResponse resp = requestWithRelogin.getResponse();
		// A null response is the only case mapped to NetworkErrorException here; a non-null
		// response with a failing result code is left to throwExceptionByCode on the next step.
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		// This check must come before reading the payload: if it throws, the caller gets that
		// exception instead of a list taken from an unsuccessful response.
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getServicesList();
	}

	@Override
	public LawyerServices viewServiceDetail(int id, String sessionId)
			throws Exception 
	{
		// Delegates with promotionType 0, so viewServiceDetail(12, sid) sends id 12, session sid
		// and promotion type 0.
		return viewServiceDetail(id, 0, sessionId);
	}
	
	@Override
	public LawyerServices viewServiceDetail(int id, int promotionType, String sessionId)
			throws Exception 
	{
		LawyerServicesDetailRequest request = new LawyerServicesDetailRequest(mContext);
		request.setId(id);
		request.setSessionId(sessionId);
		// The promotion type is forwarded as given; this method does no range check on it.
		request.setPromotionType(promotionType);
		CommonRequestWithRelogin<LawyerServicesDetailResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		LawyerServicesDetailResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getServices();
	}

	@Override
	public LawyerServices viewHotServiceDetail(int id) throws Exception {
		// No session id is set on this request, yet it still goes through the relogin wrapper like
		// the session-bound calls.
		LawyerServicesHotSubjectDetailRequest request = 
				new LawyerServicesHotSubjectDetailRequest(mContext);
		request.setId(id);
		CommonRequestWithRelogin<LawyerServicesHotSubjectDetailResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		LawyerServicesHotSubjectDetailResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		// The detail comes from getHotServices, not getServices as in viewServiceDetail.
		return resp.getHotServices();
	}

	@Override
	public void addService(String name, String price, String desc, String sessionId)
			throws Exception {
		CreateServicesRequest request = new CreateServicesRequest(mContext);
		request.setName(name);
		request.setPrice(price);
		// The desc argument is sent in the request's intro field; modifyService maps it the same
		// way.
		request.setIntro(desc);
		request.setSessionId(sessionId);
		// A fresh random UUID string is generated on every call, so calling addService twice with
		// the same name, price and desc sends two different UUID values.
		request.setUuid(UUID.randomUUID().toString());
		CommonRequestWithRelogin<CreateServicesResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		CreateServicesResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		// Returns nothing on success; failure shows only as an exception from the null check or
		// from throwExceptionByCode.
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
	}

	@Override
	public void modifyService(int id, String name, String price, String desc, String sessionId)
			throws Exception {
		// Unlike addService, no UUID is set; the service is identified by the id argument instead.
		EditServicesRequest request = new EditServicesRequest(mContext);
		request.setId(id);
		request.setName(name);
		request.setPrice(price);
		request.setIntro(desc);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin<EditServicesResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		EditServicesResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
	}

	@Override
	public List<ItemServices> listServices() throws Exception {
		QueryServicesRequest request = new QueryServicesRequest(mContext);
		QueryServicesResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getServicesList();
	}

	@Override
	public List<FindTabItemWebInfo> listFindTabItem(int pageNumber) throws Exception {
		
		FindTabItemRequest request = new FindTabItemRequest(mContext);
		// The page number is passed through unchanged; no bound or zero check is made here.
		request.setPageNumber(pageNumber);
		FindTabItemResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getFindTabItemWebInfoList();
	}

	@Override
	public void updateServiceState(int serviceId, int stateValue, String sessionId)
			throws Exception {
		LawyerServicesStateRequest request = new LawyerServicesStateRequest(mContext);
		request.setServiceId(serviceId);
		// stateValue is forwarded as a raw int; this class gives no meaning to particular values
		// and does not validate them.
		request.setState(stateValue);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin<LawyerServicesStateResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		LawyerServicesStateResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
	}

	@Override
	public TopLawyers getTopLawyers() throws Exception {
		// Sessionless query, read directly through getRespone like the other home-page lookups.
		QueryTopLawyersRequest request = new QueryTopLawyersRequest(mContext);
		QueryTopLawyersResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getTopLawyers();
	}

	@Override
	public Partners getPartners() throws Exception {
		QueryParntersRequest request = new QueryParntersRequest(mContext);
		QueryParntersResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getPartners();
	}

	@Override
	public List<LawyerComment> listLawyerComments(int uid, int page, String sessionId) 
			throws Exception 
	{
		// Sends the lawyer uid together with the comment page, so each call returns one page of
		// that lawyer's comments.
		QueryLawyerCommensRequest request = new QueryLawyerCommensRequest(mContext);
		request.setUid(uid);
		request.setPage(page);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin<QueryLawyerCommentsResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		QueryLawyerCommentsResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getCommentList();
	}

	@Override
	public int getFastServiceCost() throws Exception {
		QueryFastServiceAmountRequest request = new QueryFastServiceAmountRequest(mContext);
		QueryFastServiceAmountResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		// The cost is returned as the int price from the response, with no conversion in this
		// method.
		return resp.getPrice();
	}

	@Override
	public List<HomeObject> getHomePictures() throws Exception {
		// getHomePictures and getHomeLawyers return the same HomeObject list type but come from
		// different requests.
		QueryHomePictureRequest request = new QueryHomePictureRequest(mContext);
		QueryHomePictureResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getHomeObjectList();
	}

	@Override
	public List<HomeObject> getHomeLawyers() throws Exception {
		QueryHomeLawyerRequest request = new QueryHomeLawyerRequest(mContext);
		QueryHomeLawyerResponse resp = request.getRespone();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		return resp.getHomeObjectList();
	}

	@Override
	public int startConsulting(int lawyerUid, String sid) throws Exception 
	{
		// The uid argument is the lawyer's uid; the session id identifies the caller.
		ConsultationRequest request = new ConsultationRequest(mContext);
		request.setUid(lawyerUid);
		request.setSessionId(sid);
		CommonRequestWithRelogin<ConsultationResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		ConsultationResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		// The returned consultation id is the value cancelConsulting and checkConsultation take as
		// their first argument.
		return resp.getConsultationId();
	}

	@Override
	public void cancelConsulting(int consultationId, String sid) throws Exception {
		// Only the consultation id and session id are set on this status request; success is
		// signalled by returning without an exception.
		ConsultationStatusRequest request = new ConsultationStatusRequest(mContext);
		request.setConsultationId(consultationId);
		request.setSessionId(sid);
		CommonRequestWithRelogin<ConsultationStatusResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		ConsultationStatusResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		
	}

	@Override
	public boolean checkConsultation(int consultationId, String sid)
			throws Exception {
		ConsultationCheckStatusRequest request = new ConsultationCheckStatusRequest(mContext);
		request.setConsultationId(consultationId);
		request.setSessionId(sid);
		CommonRequestWithRelogin<ConsultationCheckStatusResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(request, AppDelegate.getInstance().getReloginHandler());
		ConsultationCheckStatusResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		// The boolean comes straight from the response's isStatus flag once the result code check
		// has passed.
		return resp.isStatus();
	}

	@Override
	public int generateConsultationOrder(int lawyerUid, String sid) throws Exception {
		ConsultationOrderRequest request = new ConsultationOrderRequest(mContext);
		request.setLawyerUid(lawyerUid);
		request.setSessionId(sid);
		// Same flow as the other session calls, with the wrapper built inline and discarded after
		// getResponse.
		ConsultationOrderResponse resp = 
				new CommonRequestWithRelogin<ConsultationOrderResponse>(
						request, 
						AppDelegate.getInstance().getReloginHandler()
				).getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		// Returns the order id from the response; it is not passed back into checkOrderState,
		// which is keyed by lawyer uid.
		return resp.getOrderId();
	}

	@Override
	public boolean checkOrderState(int lawyerUid, String sid) throws Exception {
		// The order check is addressed by lawyer uid and session, not by the order id from
		// generateConsultationOrder.
		ConsultationCheckOrderRequest request = new ConsultationCheckOrderRequest(mContext);
		request.setLawyerUid(lawyerUid);
		request.setSessionId(sid);
		CommonRequestWithRelogin<ConsultationCheckOrderResponse> requestWithRelogin = 
				new CommonRequestWithRelogin<>(
						request, 
						AppDelegate.getInstance().getReloginHandler()
				);
		ConsultationCheckOrderResponse resp = requestWithRelogin.getResponse();
		if (resp == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(resp.getResult());
		// Result is the response's isStated flag, read only after the result code check returns
		// normally.
		return resp.isStated();
	}
}
