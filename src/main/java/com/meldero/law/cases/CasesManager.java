/*
 * Sends case operations to the server for a session: each method fills a request object from its
 * arguments, gets a response and turns it into a return value or an exception. Every method except
 * queryCaseNewCount follows the same path. It runs the request through CommonRequestWithRelogin
 * with the relogin handler held by AppDelegate and casts the result to the matching response type.
 * It throws NetworkErrorException when the result is null, and otherwise lets HttpExceptionManager
 * check the result code before any payload is returned. Callers get one shared instance from
 * getInstance and pass a session id into every call.
 */
package com.meldero.law.cases;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.QueryCasesNewCountRequest;
import com.meldero.law.http.QueryCasesNewCountResponse;
import com.meldero.law.http.ResultWithId;
import com.meldero.law.http.SubmitCaseLogRequest;
import com.meldero.law.http.SubmitCaseLogResponse;
import com.meldero.law.http.SubmitCaseRelationRequest;
import com.meldero.law.http.SubmitCaseRelationResponse;
import com.meldero.law.http.SubmitCaseRequest;
import com.meldero.law.http.SubmitCaseResponse;
import com.meldero.law.http.UpdateCaseRequest;
import com.meldero.law.http.UpdateCaseResponse;
import com.meldero.law.http.UpdateCaseStateRequest;
import com.meldero.law.http.UpdateCaseStateResponse;
import com.meldero.law.http.ViewCaseDetailsRequest;
import com.meldero.law.http.ViewCaseDetailsResponse;
import com.meldero.law.http.ViewCasesRequest;
import com.meldero.law.http.ViewCasesResponse;
import com.meldero.law.http.manager.HttpExceptionManager;

import java.util.List;
import java.util.UUID;

public class CasesManager implements ICasesManager {
	
	/**
	 * Used to build each request and to load the network-error message; set once in the
	 * constructor.
	 */
	private Context mContext;
	private static ICasesManager mInstance;
	
	/**
	 * The instance is created on the first call and keeps that call's context; the context given
	 * to any later call is ignored. The constructor is public, so separate instances can still be
	 * made.
	 */
	public static ICasesManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CasesManager(context);
		}
		return mInstance;
	}
	
	public CasesManager(Context context) {
		mContext = context;
	}

	@Override
	public ResultWithId addCase(CaseEntity caseEntity, String sessionId) throws Exception {
		SubmitCaseRequest request = new SubmitCaseRequest(mContext);
		request.setCaseEntity(caseEntity);
		request.setSessionId(sessionId);
		// Each call attaches a fresh random UUID, so two submissions of the same case data still
		// carry different identifiers.
		request.setUuid(UUID.randomUUID().toString());
		SubmitCaseResponse response = (SubmitCaseResponse)new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		// A null response is reported as a network error with a localized message instead of being
		// returned as null.
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			// The result code is checked before the id is read, so a failing code surfaces as an
			// exception and no result is returned for it.
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getResultWithId();
		}
	}

	@Override
	public List<CaseItemEntity> viewCases(String sessionId) throws Exception {
		// Delegates with VIEW_CASE_LOG, which is 0 in ICasesManager, so viewCases(s) sends the
		// same request as viewCases(s, 0).
		return viewCases(sessionId, ICasesManager.VIEW_CASE_LOG);
	}

	@Override
	public List<CaseItemEntity> viewCases(String sessionId, int state) throws Exception {
		ViewCasesRequest request = new ViewCasesRequest(mContext);
		request.setSessionId(sessionId);
		// state is passed through without a range check; ICasesManager names 0 and 1 for it.
		request.setState(state);
		ViewCasesResponse response = (ViewCasesResponse)new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getCaseEntityList();
		}
	}

	@Override
	public CaseDetailsItemEntity viewCaseDetails(int caseId, String sessionId) throws Exception {
		ViewCaseDetailsRequest request = new ViewCaseDetailsRequest(mContext);
		request.setCaseId(caseId);
		request.setSessionId(sessionId);
		ViewCaseDetailsResponse response = (ViewCaseDetailsResponse)new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getCaseEntity();
		}
	}

	@Override
	public void addCaseLog(int caseId, String caseLog, String sessionId) throws Exception {
		SubmitCaseLogRequest request = new SubmitCaseLogRequest(mContext);
		request.setCaseId(caseId);
		request.setContent(caseLog);
		request.setSessionId(sessionId);
		// As in addCase, every log entry gets its own random UUID.
		request.setUuid(UUID.randomUUID().toString());
		
		SubmitCaseLogResponse response = (SubmitCaseLogResponse) new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			// Nothing is returned on success; a failing result code is visible to the caller only
			// as the exception thrown here.
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public void addCustomerRelation(int caseId, int customerId, String sessionId) throws Exception {
		SubmitCaseRelationRequest request = new SubmitCaseRelationRequest(mContext);
		request.setCaseId(caseId);
		request.setCustomerId(customerId);
		request.setSessionId(sessionId);
		SubmitCaseRelationResponse response = (SubmitCaseRelationResponse) new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public void updateCase(int caseId, CaseEntity caseEntity, String sessionId) throws Exception {
		UpdateCaseRequest request = new UpdateCaseRequest(mContext);
		request.setCaseId(caseId);
		request.setCaseEntity(caseEntity);
		request.setSessionId(sessionId);
		UpdateCaseResponse response = (UpdateCaseResponse) new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public void updateCaseState(int caseId, int state, String sessionId) throws Exception {
		UpdateCaseStateRequest request = new UpdateCaseStateRequest(mContext);
		request.setCaseId(caseId);
		// The new state goes to the server as given, with no check against any range.
		request.setState(state);
		request.setSessionId(sessionId);
		UpdateCaseStateResponse response = (UpdateCaseStateResponse) new CommonRequestWithRelogin(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
		if (response == null) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public int queryCaseNewCount(String sessionId) {
		QueryCasesNewCountRequest request = new QueryCasesNewCountRequest(mContext);
		request.setSessionId(sessionId);
		QueryCasesNewCountResponse response = request.getRespone();
		if (response != null) {
			return response.getNewMsgCount();
		} else {
			return 0;
		}
	}

}
