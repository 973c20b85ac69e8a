package com.meldero.law.message;

import android.content.Context;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.BroadcastResult;
import com.meldero.law.http.BroadcastingsAdoptReplyRequest;
import com.meldero.law.http.BroadcastingsAdoptReplyResponse;
import com.meldero.law.http.BroadcastingsDetail;
import com.meldero.law.http.BroadcastingsDetailRequest;
import com.meldero.law.http.BroadcastingsDetailResponse;
import com.meldero.law.http.BroadcastingsQuestionListDetailsRequest;
import com.meldero.law.http.BroadcastingsQuestionListDetailsResponse;
import com.meldero.law.http.BroadcastingsQuestionListRequest;
import com.meldero.law.http.BroadcastingsQuestionListResponse;
import com.meldero.law.http.BroadcastingsRemoveQRequest;
import com.meldero.law.http.BroadcastingsRemoveQResponse;
import com.meldero.law.http.BroadcastingsReplyRequestV3;
import com.meldero.law.http.BroadcastingsReplyResponseV3;
import com.meldero.law.http.BroadcastingsRequest;
import com.meldero.law.http.BroadcastingsResponse;
import com.meldero.law.http.BroadcastingsUnreadRequest;
import com.meldero.law.http.BroadcastingsUnreadResponse;
import com.meldero.law.http.BroadcastingsUnreadTotalRequest;
import com.meldero.law.http.BroadcastingsUnreadTotalResponse;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.NoticesInfo;
import com.meldero.law.http.QueryNoticesRequest;
import com.meldero.law.http.QueryNoticesResponse;
import com.meldero.law.http.QueryQuestionListByUserRequest;
import com.meldero.law.http.QueryQuestionListByUserResponse;
import com.meldero.law.http.QueryQuestionListRequest;
import com.meldero.law.http.QueryQuestionListResponse;
import com.meldero.law.http.QueryQuestionRepliesRequest;
import com.meldero.law.http.QueryQuestionRepliesResponse;
import com.meldero.law.http.QueryQuestionRepliesWithInfoRequest;
import com.meldero.law.http.QueryQuestionRepliesWithInfoResponse;
import com.meldero.law.http.QuesionRepliesEntity;
import com.meldero.law.http.QuesionRepliesWithInfoEntity;
import com.meldero.law.http.manager.HttpExceptionManager;
import com.meldero.law.my.ActivityMyInfoMyMessages_;
import com.meldero.law.my.ChannelsManager;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.utils.LogUtils;

import java.util.List;
import java.util.UUID;

/**
 * Every server call below follows one pattern. It sends through CommonRequestWithRelogin with the
 * app's relogin handler and turns a null response into NetworkErrorException. Otherwise
 * HttpExceptionManager checks the result code before any payload is returned.
 */
public class PushManager implements IPushManager {

	private Context mContext;
	private static IPushManager mInstance;

	/**
	 * The first caller's context is kept for the life of the instance, and contexts passed to
	 * later calls are ignored. The null check has no locking.
	 */
	public static IPushManager getInstance(Context ctx) {
		if (null == mInstance) {
			mInstance = new PushManager(ctx);
		}
		return mInstance;
	}

	public PushManager(Context ctx) {
		this.mContext = ctx;
	}

	@Override
	public void init() {
		// The default callback is set before any channel is subscribed, so every push opens
		// ActivityMyInfoMyMessages_.
		PushService.setDefaultPushCallback(mContext,
				ActivityMyInfoMyMessages_.class);

		// 订阅频道
		// 注册推送服务，用于接收推送
		IAccountManager manager = AppDelegate.getInstance()
				.getAccountManager();
		BaseInfo baseInfo = manager.getUserInfo();
		// With no stored user info, no channels are subscribed here.
		if (baseInfo != null) {
			subscribe(baseInfo.getChannels());
		}
	}

	/**
	 * subscribe channels by this method,do not call method subscribe(String)
	 * again in outside.. this method will auto subscribe
	 * 
	 * @param channelList
	 */
	public void subscribe(List<String> channelList) {
		AVInstallation mAVInstallation = AVInstallation
				.getCurrentInstallation();
		// A null list leaves the channels untouched, but the installation is still saved below.
		if(channelList != null){
			List<String> list = mAVInstallation.getList("channels");
			// Channels already on the installation are removed first, so it ends up with only the
			// mapped entries of channelList rather than a merge.
			unsubscribe(list);
			for (String channel : channelList) {
				// Names are mapped through ChannelsManager before subscribing, so the raw list
				// values are not the channel names used.
				channel = ChannelsManager.getInstance().getChannel(channel);
				subscribe(channel);
			}
		}
		// One save after all subscribe(String) calls, which do not save themselves.
		mAVInstallation.saveInBackground();
	}
	
	/**
	 * unsubscribe install from channels,do not call this method at outside
	 * again
	 * 
	 * @param array
	 */
	public void unsubscribe(List<String> array) {
		AVInstallation mAVInstallation = AVInstallation
				.getCurrentInstallation();
		// A null or empty list is a no-op and triggers no save.
		if(array != null && array.size() > 0){
			mAVInstallation.removeAll("channels", array);
			AVInstallation.getCurrentInstallation().saveInBackground();
		}
	}
	
	@Override
	public void subscribe(String channel) {
		PushService.subscribe(mContext, channel,
				ActivityMyInfoMyMessages_.class);
		LogUtils.d("PushManager", "set channel to: " + channel);
	}

	@Override
	public void unsubscribe(String channel) {
		PushService.unsubscribe(mContext, channel);
		// Unlike subscribe(String), this saves the installation right away.
		AVInstallation.getCurrentInstallation().saveInBackground();
	}

	@Override
	public BroadcastResult sendBroadcastMessage(String msg, String sessionId)
			throws Exception {
		BroadcastingsRequest request = new BroadcastingsRequest(mContext);
		request.setContext(msg);
		request.setSessionId(sessionId);
		// Each call carries a fresh random UUID, so calling again sends a different one.
		request.setUuid(UUID.randomUUID().toString());
		BroadcastingsResponse response = new CommonRequestWithRelogin<BroadcastingsResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getBroadcastResult();
		}
	}

	@Override
	public BroadcastingsDetail getBroadcastMessageDetail(int broadcastingId,
			String sessionId) throws Exception {
		BroadcastingsDetailRequest request = new BroadcastingsDetailRequest(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setSessionId(sessionId);
		BroadcastingsDetailResponse response = new CommonRequestWithRelogin<BroadcastingsDetailResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getBroadcastingsItem();
		}
	}

	@Override
	public void replyBroadcastMessage(int broadcastingId, String context,
			String sessionId) throws Exception {
		BroadcastingsReplyRequestV3 request = new BroadcastingsReplyRequestV3(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setContext(context);
		request.setSessionId(sessionId);
		request.setUuid(UUID.randomUUID().toString());

		BroadcastingsReplyResponseV3 response = new CommonRequestWithRelogin<BroadcastingsReplyResponseV3>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	/**
	 * Synchronized on the singleton, as are viewNotices and adoptReply, so these three never
	 * overlap. The other request methods are not locked.
	 */
	@Override
	public synchronized QuestionListInfo viewQuestionListInfo(String operation,
			int maxId, int minId, String sessionId) throws Exception {
		QueryQuestionListRequest request = new QueryQuestionListRequest(
				mContext);
		request.setOperation(operation);
		request.setMaxId(maxId);
		request.setMinId(minId);
		request.setSessionId(sessionId);
		QueryQuestionListResponse response = new CommonRequestWithRelogin<QueryQuestionListResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getQuestionListInfo();
		}
	}

	@Override
	public QuestionListInfo viewQuestionListInfo(String operation, int id,
			String sessionId) throws Exception {
		QueryQuestionListByUserRequest request = new QueryQuestionListByUserRequest(
				mContext);
		request.setId(id);
		request.setOperation(operation);
		request.setSessionId(sessionId);
		QueryQuestionListByUserResponse response = new CommonRequestWithRelogin<QueryQuestionListByUserResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getQuestionListInfo();
		}
	}

	@Override
	public QuesionRepliesEntity viewReplies(int broadcastingId, String sessionId)
			throws Exception {
		QueryQuestionRepliesRequest request = new QueryQuestionRepliesRequest(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setSessionId(sessionId);
		QueryQuestionRepliesResponse response = new CommonRequestWithRelogin<QueryQuestionRepliesResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getQuesionRepliesEntity();
		}
	}

	@Override
	public void clearUnread(int broadcastingId, String sessionId)
			throws Exception {
		BroadcastingsUnreadRequest request = new BroadcastingsUnreadRequest(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setSessionId(sessionId);
		BroadcastingsUnreadResponse response = new CommonRequestWithRelogin<BroadcastingsUnreadResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public void removeQuestion(int broadcastingId, String sessionId)
			throws Exception {
		BroadcastingsRemoveQRequest request = new BroadcastingsRemoveQRequest(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setSessionId(sessionId);
		BroadcastingsRemoveQResponse response = new CommonRequestWithRelogin<BroadcastingsRemoveQResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}
	}

	@Override
	public QuesionRepliesWithInfoEntity viewRepliesWithInfo(int broadcastingId,
			String sessionId) throws Exception {
		QueryQuestionRepliesWithInfoRequest request = new QueryQuestionRepliesWithInfoRequest(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setSessionId(sessionId);
		QueryQuestionRepliesWithInfoResponse response = new CommonRequestWithRelogin<QueryQuestionRepliesWithInfoResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getQuesionRepliesWithInfo();
		}
	}

	@Override
	public int getTotalUnreadCount(String sessionId) {
		BroadcastingsUnreadTotalRequest request = new BroadcastingsUnreadTotalRequest(
				mContext);
		request.setSessionId(sessionId);
		BroadcastingsUnreadTotalResponse response = new CommonRequestWithRelogin<BroadcastingsUnreadTotalResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		// Never throws. A null response gives 0, and the result code is not checked.
		return null != response ? response.getCount() : 0;
	}

	@Override
	public synchronized NoticesInfo viewNotices(int from, int to,
			String sessionId) throws Exception {
		QueryNoticesRequest request = new QueryNoticesRequest(mContext);
		request.setFrom(from);
		request.setTo(to);
		request.setSessionId(sessionId);
		QueryNoticesResponse response = new CommonRequestWithRelogin<QueryNoticesResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getNoticesInfo();
		}
	}

	@Override
	public synchronized void adoptReply(int broadcastingId, int replyId,
			int score, String sessionId) throws Exception {
		BroadcastingsAdoptReplyRequest request = new BroadcastingsAdoptReplyRequest(
				mContext);
		request.setBroadcastingId(broadcastingId);
		request.setReplyId(replyId);
		request.setScore(score);
		request.setSessionId(sessionId);
		BroadcastingsAdoptReplyResponse response = new CommonRequestWithRelogin<BroadcastingsAdoptReplyResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
		}

	}

	@Override
	public List<QuestionListItemInfo> viewQuestionListInfo(int page,
			String sessionId) throws Exception {
		BroadcastingsQuestionListRequest request = new BroadcastingsQuestionListRequest(mContext);
		// Page is set through a public field rather than a setter.
		request.page = page;
		request.setSessionId(sessionId);
		BroadcastingsQuestionListResponse response = new CommonRequestWithRelogin<BroadcastingsQuestionListResponse>(
				request, AppDelegate.getInstance().getReloginHandler())
				.getResponse();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getQuestionList();
		}
	}

	@Override
	public QuesionRepliesWithInfoEntity viewQuestionListDetails(
			int broadcastingId) throws Exception {
		BroadcastingsQuestionListDetailsRequest request = new BroadcastingsQuestionListDetailsRequest(
				mContext);
		request.broadcastingId = broadcastingId;
		// Sent directly with no CommonRequestWithRelogin wrapper and no session id, so no relogin
		// is attempted. The null and result-code checks still apply.
		BroadcastingsQuestionListDetailsResponse response = request
				.getRespone();
		if (null == response) {
			throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
		} else {
			HttpExceptionManager.throwExceptionByCode(response.getResult());
			return response.getQuesionRepliesWithInfo();
		}
	}
}
