/*
 * Lazily created single instance that sends relationship, profile, search, recommendation and
 * complaint requests to the server, and copies relationship lists into the app's local
 * relationship helper. Every request method except hasRelastionShip follows one path: it builds a
 * request with the stored Context, sets an id (where it takes one) and the session ID, and wraps
 * it in CommonRequestWithRelogin with AppDelegate's relogin handler. It then calls getResponse,
 * throws NetworkErrorException on a null response, and passes the result code to
 * HttpExceptionManager before reading the payload. The Context from the first getInstance call is
 * shared by all later calls.
 */
package com.meldero.law.relationship;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.ComplaintRequest;
import com.meldero.law.http.ComplaintResponse;
import com.meldero.law.http.LawyerInfoDetail;
import com.meldero.law.http.LawyerInfomationByLeanCloudIDRequest;
import com.meldero.law.http.LawyerInfomationByLeanCloudIDResponse;
import com.meldero.law.http.LawyerInfomationRequest;
import com.meldero.law.http.LawyerInfomationResponse;
import com.meldero.law.http.RecommendedLawyer;
import com.meldero.law.http.RelationListRequest;
import com.meldero.law.http.RelationListResponse;
import com.meldero.law.http.RelationOperateRequest;
import com.meldero.law.http.RelationOperateResponse;
import com.meldero.law.http.RelationQueryRequest;
import com.meldero.law.http.RelationQueryResponse;
import com.meldero.law.http.RelationRecommendRequest;
import com.meldero.law.http.RelationRecommendResponse;
import com.meldero.law.http.SearchUserRequest;
import com.meldero.law.http.SearchUserResponse;
import com.meldero.law.http.UserInfoDetail;
import com.meldero.law.http.UserInfomationByLeanCloudIDRequest;
import com.meldero.law.http.UserInfomationByLeanCloudIDResponse;
import com.meldero.law.http.UserInfomationRequest;
import com.meldero.law.http.UserInfomationResponse;
import com.meldero.law.http.manager.HttpExceptionManager;
import com.meldero.law.im.interfaces.IRelationshipHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RelationshipManager implements IRelationshipManager {

	/**
	 * Only the first call creates the instance; later calls return the same object and ignore
	 * their ctx argument, so the Context kept is whichever one arrived first.
	 */
	public static IRelationshipManager getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new RelationshipManager(ctx);
		}
		return mInstance;
	}

	/**
	 * Used both to construct every request object and to load the localized network-error message.
	 */
	Context mContext;

	/**
	 * Static cache returned by getInstance; null until the first call.
	 */
	private static IRelationshipManager mInstance;

	/**
	 * Private so instances come only from getInstance.
	 */
	private RelationshipManager(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 获取关系人列表
	 * 
	 * @param role
	 *            角色
	 * @param sessionid
	 *            回话ID
	 */
	@Override
	public List<RelationInfo> listRelationships(final int role,
			final String sessionid) throws Exception {
		// Role and session ID are copied onto the request; the list returned is whatever
		// getRelationInfos holds after the result code has been checked.
		RelationListRequest request = new RelationListRequest(mContext);
		request.setRole(role);
		request.setSessionId(sessionid);
		CommonRequestWithRelogin hr = new CommonRequestWithRelogin(request,
				AppDelegate.getInstance().getReloginHandler());
		// The cast relies on the wrapper returning the response type that matches a
		// RelationListRequest.
		RelationListResponse res = (RelationListResponse) hr.getResponse();
		// A null response is reported as a network error with the localized "check network"
		// message instead of being returned to the caller.
		if (res == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		// The result code is checked before the payload is read, so the list is returned only if
		// throwExceptionByCode returns normally.
		HttpExceptionManager.throwExceptionByCode(res.getResult());
		return res.getRelationInfos();
	}

	/**
	 * 获取关系人列表
	 * 
	 * @param role
	 *            角色
	 * @param sessionid
	 *            回话ID
	 * @param isRefhresh
	 *            是否刷新（未使用）
	 */

	@Deprecated
	@Override
	public List<RelationInfo> listRelationships(final int role,
			final String sessionid, boolean isRefhresh) throws Exception {
		// Body is identical to the two-argument version; isRefhresh is not read here.
		RelationListRequest request = new RelationListRequest(mContext);
		request.setRole(role);
		request.setSessionId(sessionid);
		CommonRequestWithRelogin hr = new CommonRequestWithRelogin(request,
				AppDelegate.getInstance().getReloginHandler());
		RelationListResponse res = (RelationListResponse) hr.getResponse();
		if (res == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(res.getResult());
		return res.getRelationInfos();
	}

	@Override
	public void addCacheRelationships(final int role, List<RelationInfo> list) {
		// Sized to the input so no resizing happens; a null list throws NullPointerException at
		// list.size().
		List<IRelationshipHelper.PNCRelationship> relationshipList = new ArrayList<IRelationshipHelper.PNCRelationship>(
				list.size());
		for (RelationInfo relationInfo : list) {
			IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
			// Each server entry maps field by field: LeanCloud id to objectId, uid to objectUid,
			// then name, avatar, city and office.
			relationship.setObjectId(relationInfo.getLeanCloudId());
			relationship.setObjectUid(relationInfo.getUid());
			relationship.setObjectName(relationInfo.getName());
			relationship.setObjectPhotoUrl(relationInfo.getAvatar());
			relationship.setObjectCityName(relationInfo.getCityName());
			relationship.setObjectOffice(relationInfo.getOffice());
			// Every converted entry is marked as related, since the input is a relationship list;
			// role does not affect the conversion.
			relationship.setHasRelation(true);
			relationshipList.add(relationship);

		}

		// Appends the converted entries to the helper obtained from AppDelegate.
		AppDelegate.getInstance().getRelationshipHelper().addAll(relationshipList);

	}

	@Override
	public void addCacheRelationships(final int role,
			List<RelationInfo> list, boolean isRefreshRelationShip) {
		// Same conversion as the two-argument overload; only the final store call differs.
		List<IRelationshipHelper.PNCRelationship> relationshipList = new ArrayList<IRelationshipHelper.PNCRelationship>(
				list.size());
		for (RelationInfo relationInfo : list) {
			IRelationshipHelper.PNCRelationship relationship = new IRelationshipHelper.PNCRelationship();
			relationship.setObjectId(relationInfo.getLeanCloudId());
			relationship.setObjectUid(relationInfo.getUid());
			relationship.setObjectName(relationInfo.getName());
			relationship.setObjectPhotoUrl(relationInfo.getAvatar());
			relationship.setObjectCityName(relationInfo.getCityName());
			relationship.setObjectOffice(relationInfo.getOffice());
			relationship.setHasRelation(true);
			relationshipList.add(relationship);

		}

		// The flag picks the store operation: true calls updateAll with the converted list, false
		// calls addAll, matching the two-argument overload.
		if(isRefreshRelationShip){
			AppDelegate.getInstance().getRelationshipHelper().updateAll(relationshipList);
		} else {
			AppDelegate.getInstance().getRelationshipHelper().addAll(relationshipList);
		}
	}

	void cachePhotoByFile(final String imgUrl) {
	}

	/**
	 * 添加联系人
	 * 
	 * @param uid
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 */
	@Override
	public void addRelationship(final int uid, String sessionId)
			throws Exception {
		// The second constructor argument is true here and false in removeRelationShip; that flag
		// is the only difference between the two operations.
		RelationOperateRequest request = new RelationOperateRequest(mContext,
				true);
		request.setUid(uid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin hr = new CommonRequestWithRelogin(request,
				AppDelegate.getInstance().getReloginHandler());
		RelationOperateResponse response = (RelationOperateResponse) hr
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		// Nothing is returned; success is signalled only by no exception being thrown.
		HttpExceptionManager.throwExceptionByCode(response.getResult());

	}

	/**
	 * 删除联系人
	 * 
	 * @param uid
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 */
	@Override
	public void removeRelationShip(final int uid, String sessionId)
			throws Exception {
		// Passing false selects the remove operation on the same request type used by
		// addRelationship.
		RelationOperateRequest request = new RelationOperateRequest(mContext,
				false);
		request.setUid(uid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin hr = new CommonRequestWithRelogin(request,
				AppDelegate.getInstance().getReloginHandler());
		RelationOperateResponse response = (RelationOperateResponse) hr
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
	}

	/**
	 * 是否是某人的联系人
	 * 
	 * @param oppsiteId
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 */
	@Override
	public boolean hasRelastionShip(final int oppsiteId, String sessionId) {
		// Unlike the other request methods, this one never throws for a missing response.
		RelationQueryRequest request = new RelationQueryRequest(mContext);
		request.setUid(oppsiteId);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		RelationQueryResponse response = (RelationQueryResponse) queryHelper
				.getResponse();
		// A null response or isSuccess() being false both yield false, so a false result does not
		// distinguish "not followed" from a failed request.
		if (response != null && response.isSuccess()) {
			return response.isFollowed();
		}
		return false;
	}

	/**
	 * 查看律师信息
	 * 
	 * @param lawyerUid
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public LawyerInfoDetail viewLawyerInfomation(final int lawyerUid,
			String sessionId) throws Exception {
		// Looks up a lawyer by numeric uid and returns the parsed LawyerInfoDetail.
		LawyerInfomationRequest request = new LawyerInfomationRequest(mContext);
		request.setUid(lawyerUid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		LawyerInfomationResponse response = (LawyerInfomationResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getLawyerInfo();
	}

	/**
	 * 查看律师信息
	 * 
	 * @param lawyerUid
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public JSONObject viewLawyerInfomationByJson(final int lawyerUid,
			String sessionId) throws Exception {
		// Sends the same request as the typed lawyer lookup by uid, but returns the raw JSON from
		// getJson for callers that read fields themselves.
		LawyerInfomationRequest request = new LawyerInfomationRequest(mContext);
		request.setUid(lawyerUid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		LawyerInfomationResponse response = (LawyerInfomationResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getJson();
	}

	/**
	 * 查看用户信息
	 * 
	 * @param uid
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public UserInfoDetail viewUserInfomation(final int uid, String sessionId)
			throws Exception {
		// Numeric uid lookup of a user; returns the parsed UserInfoDetail.
		UserInfomationRequest request = new UserInfomationRequest(mContext);
		request.setUid(uid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		UserInfomationResponse response = (UserInfomationResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getUserInfo();
	}

	/**
	 * 查看用户信息
	 * 
	 * @param leanCloudId
	 *            用户ID（leanCloudID）
	 * @param sessionId
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public UserInfoDetail viewUserInfomation(final String leanCloudId,
			String sessionId) throws Exception {
		// String-id variant of the user lookup; the id is set with setLeanCloudID instead of
		// setUid.
		UserInfomationByLeanCloudIDRequest request = new UserInfomationByLeanCloudIDRequest(
				mContext);
		request.setLeanCloudID(leanCloudId);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		UserInfomationByLeanCloudIDResponse response = (UserInfomationByLeanCloudIDResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getUserInfo();
	}

	/**
	 * 查看用户信息
	 * 
	 * @param uid
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public JSONObject viewUserInfomationByJson(final int uid, String sessionId)
			throws Exception {
		// Same request as the uid user lookup, returning raw JSON instead of UserInfoDetail.
		UserInfomationRequest request = new UserInfomationRequest(mContext);
		request.setUid(uid);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		UserInfomationResponse response = (UserInfomationResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getJson();
	}

	/**
	 * 查看律师信息（LeanCloudID）
	 * 
	 * @param leanCloudId
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 */
	@Override
	public JSONObject viewLawyerInfomationByJson(final String leanCloudId,
			String sessionId) throws Exception {
		// String-id lawyer lookup that returns the raw JSON response.
		LawyerInfomationByLeanCloudIDRequest request = new LawyerInfomationByLeanCloudIDRequest(
				mContext);
		request.setLeanCloudID(leanCloudId);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		LawyerInfomationByLeanCloudIDResponse response = (LawyerInfomationByLeanCloudIDResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getJson();
	}

	/**
	 * 查看用户信息（LeanCloudID）
	 * 
	 * @param leanCloudId
	 *            用户ID
	 * @param sessionId
	 *            回话ID
	 */
	@Override
	public JSONObject viewUserInfomationByJson(final String leanCloudId,
			String sessionId) throws Exception {
		// String-id user lookup that returns the raw JSON response.
		UserInfomationByLeanCloudIDRequest request = new UserInfomationByLeanCloudIDRequest(
				mContext);
		request.setLeanCloudID(leanCloudId);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		UserInfomationByLeanCloudIDResponse response = (UserInfomationByLeanCloudIDResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getJson();
	}

	/**
	 * 根据uid查找到用户或者律师
	 * 
	 * @param uid
	 * @param sessionid
	 *            回话ID
	 */
	@Override
	public List<SearchUserResponse.SearchedUserInfo> searchUserByUid(final int uid,
			String sessionid) throws Exception {
		// Searches by numeric uid; the response carries a list of SearchedUserInfo entries.
		SearchUserRequest request = new SearchUserRequest(mContext);
		request.setUid(uid);
		request.setSessionId(sessionid);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		SearchUserResponse response = (SearchUserResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getSearchedUserInfos();
	}

	/**
	 * 查看律师信息
	 * 
	 * @param leanCloudId
	 *            用户(律师)ID（LeanCloudID）
	 * @param sessionId
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public LawyerInfoDetail viewLawyerInfomation(final String leanCloudId,
			String sessionId) throws Exception {
		// String-id lawyer lookup that returns the typed LawyerInfoDetail.
		LawyerInfomationByLeanCloudIDRequest request = new LawyerInfomationByLeanCloudIDRequest(
				mContext);
		request.setLeanCloudID(leanCloudId);
		request.setSessionId(sessionId);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		LawyerInfomationByLeanCloudIDResponse response = (LawyerInfomationByLeanCloudIDResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getLawyerInfo();

	}

	/**
	 * 获取推荐律师列表
	 * 
	 * @param sessionid
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public List<RecommendedLawyer> listRecommendedLawyers(String sessionid)
			throws Exception {
		// Needs only the session ID; no uid is set on this request.
		RelationRecommendRequest request = new RelationRecommendRequest(mContext);
		request.setSessionId(sessionid);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		RelationRecommendResponse response = (RelationRecommendResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		HttpExceptionManager.throwExceptionByCode(response.getResult());
		return response.getRecommendLawyerList();
	}

	/**
	 * 用户举报
	 * 
	 * @param uid
	 *            被举报人ID（uid）
	 * @param sessionid
	 *            回话ID
	 * @throws Exception
	 */
	@Override
	public void submitComplaint(int uid, String reason, String imageUrl,
			String sessionid) throws Exception {
		// The uid argument becomes the respondent id; reason and imageUrl are passed through
		// unchanged.
		ComplaintRequest request = new ComplaintRequest(mContext);
		request.setRespondentId(uid);
		request.setReason(reason);
		request.setImageUrl(imageUrl);
		request.setSessionId(sessionid);
		CommonRequestWithRelogin queryHelper = new CommonRequestWithRelogin(
				request, AppDelegate.getInstance().getReloginHandler());
		ComplaintResponse response = (ComplaintResponse) queryHelper
				.getResponse();
		if (response == null) {
			throw new NetworkErrorException(
					mContext.getString(R.string.msg_network_error_check_network));
		}
		// Success is signalled only by returning without an exception.
		HttpExceptionManager.throwExceptionByCode(response.getResult());
	}

}
