/*
 * Entry point for instant messaging on the LeanCloud SDK. It covers sending typed, custom and
 * system messages, registering receivers and send-status callbacks, reading and deleting
 * conversations, and caching a stranger's details. The nested types are the listener contracts,
 * plus BaseMessageReceiver as a default receiver.
 */
package com.meldero.law.im.interfaces;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.meldero.law.exception.NoNetrworkException;
import com.meldero.law.im.ui.adapter.SystemMessage;
import com.meldero.law.im.ui.adapter.TypedMessageV3;

import java.util.List;

public interface IMProxy {

	final static String TAG = "IMProxy";
	
	//////////////////////////发送消息相关//////////////////////////////
	
	/**
	 * 发送消息<br>
	 * @param receiver -- 消息接收者
	 * @param message -- 消息
	 * @throws NoNetrworkException -- 网络断开的异常
	 */
	void sendMessage(String receiver, TypedMessageV3 message) throws NoNetrworkException;
	
	/**
	 * 发送自定义消息<br>
	 * @param receiver - 消息接收者
	 * @param message - lean cloud 消息
	 * @throws Exception
	 */
	void sendCustomAVIMMessageg(String receiver, AVIMMessage message) throws Exception;
	
	/**
	 * 重新发送消息<br>
	 * @param message -- 消息
	 * @throws NoNetrworkException -- 网络断开的异常
	 */
	void resendMessage(TypedMessageV3 message) throws NoNetrworkException;
	/**
	 * 发送系统消息<br>
	 * @param receiverId -- 接收者id
	 * @param message -- 消息
	 */
	void sendSystemMessage(String receiverId, SystemMessage message);
	
	//////////////////////////接收消息相关//////////////////////////////
	
	void registerMessageReceiver(IMessageReceiver listener);
	/**
	 * Receivers can be registered for all messages or for one message type; the int form of
	 * unRegisterMessageReceiver removes by type alone.
	 */
	void registerMessageReceiver(int type, IMessageReceiver listener);
	void unRegisterMessageReceiver(IMessageReceiver listener);
	void unRegisterMessageReceiver(int type);
	/**
	 * 聊天消息状态回调
	 * @param listener
	 */
	void registerSendMessageCallback(IMessageSendStatusCallback listener);
	/**
	 * Pairs with registerSendMessageCallback; the same listener object is passed to remove it.
	 */
	void unRegisterSendMessageCallback(IMessageSendStatusCallback listener);
	void receiveConsultationLawyerSayHi(String receiverId, TypedMessageV3 message);
	
	/**
	 * All four methods return false, which under IMessageReceiver's rule marks every message as
	 * unhandled; subclasses override only the calls they need.
	 */
	class BaseMessageReceiver implements IMessageReceiver{

		@Override
		public boolean onTypedMessagesReceived(
				List<IMessageHelper.PNCMessage> messages) {
			return false;
		}

		@Override
		public boolean onTypedMessageReceived(IMessageHelper.PNCMessage message) {
			return false;
		}

		@Override
		public boolean onTypedMessageUpdated(IMessageHelper.PNCMessage message) {
			return false;
		}

		@Override
		public boolean onTypedMessagesUpdated(List<IMessageHelper.PNCMessage> messages) {
			return false;
		}
	}
	
	interface IMessageReceiver{
		//返回true表示消息已处理； 返回false表示消息未被处理,需要内部额外处理
		boolean onTypedMessagesReceived(List<IMessageHelper.PNCMessage> messages);
		/**
		 * The single and list forms cover one message or a batch, for both new and updated
		 * messages.
		 */
		boolean onTypedMessageReceived(IMessageHelper.PNCMessage message);
		boolean onTypedMessageUpdated(IMessageHelper.PNCMessage message);
		boolean onTypedMessagesUpdated(List<IMessageHelper.PNCMessage> messages);
	}
	
	interface IMessageSendStatusCallback
	{
		/**
		 * Reports a message's send status by its long id, and separately when a system message has
		 * been sent.
		 */
		void onMessageSendStatusChanged(long messageId, int messageSendStatus);
		void onSystemMessageSended(long messageId);
	}
	
	interface OnLoginLeanCloudCallback{
		/**
		 * Description: 返回登陆进度
		 */
		void onLoging(boolean loging);
		
		/**
		 * onLoging reports progress while login runs; onLoginResult gives the final outcome once.
		 */
		void onLoginResult(boolean success);
	}
	
	interface OnLogoutLeanCloudCallback{
		/**
		 * Called once logout has finished, with no result value.
		 */
		void onLogoutResult();
	}
	
	/**
	 * 监控当前聊天记录
	 */
	interface TalkingObserver{
		/**
		 * 返回当前聊天对象
		 */
		String getTalkingWithWho();
	}
	
	
	//////////////////////////聊天数据操作相关//////////////////////////////
	
	List<IConversationHelper.PNCConversation> listConversations();
	/**
	 * Returns the stored PNCMessage rows for the conversation with the given talker.
	 */
	List<IMessageHelper.PNCMessage> viewConversationDetail(String talkerClientId);
	void deleteConversation(String talkerClientId);
	
	//////////////////////////聊天牵桥相关//////////////////////////////
	
	/**
	 * 缓存牵桥方的个人信息<br>
	 * @param receiverId
	 * @param uid
	 * @param userName
	 * @param photoUrl
	 */
	void cacheStrangerInfoIfNotCached(String receiverId, int uid, String userName, String photoUrl);

	
}
