package com.meldero.law.message;

import com.meldero.law.http.BroadcastResult;
import com.meldero.law.http.BroadcastingsDetail;
import com.meldero.law.http.NoticesInfo;
import com.meldero.law.http.QuesionRepliesEntity;
import com.meldero.law.http.QuesionRepliesWithInfoEntity;

import java.util.List;

/**
 * 推送频道订阅，以及广播提问（提问、回复、采纳）和系统消息的服务器接口
 */
public interface IPushManager {

	/**
	 * 设置默认推送回调，并订阅当前用户的频道
	 */
	void init();

	void subscribe(String channel);

	void unsubscribe(String channel);

	/**
	 * 发布一条广播提问
	 */
	BroadcastResult sendBroadcastMessage(String msg, String sessionId)
			throws Exception;

	BroadcastingsDetail getBroadcastMessageDetail(int broadcastingId,
			String sessionId) throws Exception;

	void replyBroadcastMessage(int broadcastingId, String context,
			String sessionId) throws Exception;

	/**
	 * 律师端：按 operation（new/old）和 id 范围拉取问题列表
	 */
	QuestionListInfo viewQuestionListInfo(String operation, int maxId,
			int minId, String sessionId) throws Exception;

	/**
	 * 用户端：按 operation 和 id 拉取自己的问题列表
	 */
	QuestionListInfo viewQuestionListInfo(String operation, int id,
			String sessionId) throws Exception;

	QuesionRepliesEntity viewReplies(int broadcastingId, String sessionId)
			throws Exception;

	void clearUnread(int broadcastingId, String sessionId) throws Exception;

	void removeQuestion(int broadcastingId, String sessionId) throws Exception;

	QuesionRepliesWithInfoEntity viewRepliesWithInfo(int broadcastingId,
			String sessionId) throws Exception;

	/**
	 * 未读回复总数
	 */
	int getTotalUnreadCount(String sessionId);

	/**
	 * 系统消息，id 在 from 与 to 之间
	 */
	NoticesInfo viewNotices(int from, int to, String sessionId)
			throws Exception;

	void adoptReply(int broadcastingId, int replyId, int score,
			String sessionId) throws Exception;

	/**
	 * 问题广场，按页拉取
	 */
	List<QuestionListItemInfo> viewQuestionListInfo(int page, String sessionId)
			throws Exception;

	QuesionRepliesWithInfoEntity viewQuestionListDetails(int broadcastingId)
			throws Exception;
}
