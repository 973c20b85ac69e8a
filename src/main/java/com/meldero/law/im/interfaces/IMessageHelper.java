/*
 * Declares storage for chat messages on top of IEntityHelper, plus single-field updates and bulk
 * status changes. The constants are the values kept in PNCMessage's direction, type, read-status
 * and send-status fields.
 */
package com.meldero.law.im.interfaces;

import java.util.List;
import java.util.Map;

public interface IMessageHelper extends IEntityHelper<IMessageHelper.PNCMessage>{

	/**
	 * Values for PNCMessage.messageDirection: sent, received or system.
	 */
	int DIRECTION_SEND = 0;
	int DIRECTION_RECIEVE = 1;
	int DIRECTION_SYSTEM = 2;
	
	/**
	 * Values 1 to 6 name content kinds; 7 to 9 carry SYSTEM_ names and share the same messageType
	 * field.
	 */
	int TYPE_TEXT = 1;
	int TYPE_IMAGE = 2;
	int TYPE_AUDIO = 3;
	int TYPE_VIDEO = 4;
	int TYPE_LOCATION = 5;
	int TYPE_SERVICE = 6;
	int SYSTEM_ADD_RELATION = 7;
	int SYSTEM_ADD_RELATION_SUCCESS = 8;
	int SYSTEM_GOTO_EVALUATION = 9;
	
	int READ_STATUS_UNREAD = 0;
	int READ_STATUS_READED = 1;
	/**
	 * A third read value, 11, is set apart from 0 and 1; setMessageSecondReadStatus takes its own
	 * flag for it.
	 */
	int READ_STATUS_READED_SECOND = 11;
	
	/**
	 * Values for PNCMessage.messageSendStatus; failure is -1, so it never collides with sending
	 * (0) or success (1).
	 */
	int SEND_STATUS_SENDING = 0;
	int SEND_STATUS_SUCCESS = 1;
	int SEND_STATUS_FAILED = -1;
	
	/**
	 * This overload takes a message send status and the String overload below a talker's client
	 * id, so the argument type alone picks the query.
	 */
	List<PNCMessage> queryAllMessage(int messageSendStatus);
	/**
	 * 查询方向为DIRECTION_RECIEVE的消息
	 */
	List<PNCMessage> queryAllMessage(String talkerClientId);
	/**
	 * Takes a map of values keyed by String; the next three methods each change a single field.
	 */
	int updateMessage(long messageId, Map<String, Object> values);
	int updateMessageContent(long messageId, String newContent);
	int updateMessageReadStatus(long messageId, int newReadStatus);
	int updateMessageSendStatus(long messageId, int newSendStatus);
	int clearAllMessage();
	/**
	 * Its name marks the step that turns messages still SENDING (0) into FAILED (-1).
	 */
	int setAllSendingStatusToFailed();
	int setMessageSecondReadStatus(long messageId, int flag);
	
	/**
	 * Row type whose int fields hold the constants above; messageId is the long id passed to the
	 * update methods.
	 */
	class PNCMessage{
		private long messageId;
		private String conversationId;
		private String talkerClientId;
		private int messageDirection;
		private String messageContent;
		private long messageTime;
		private int messageSendStatus;
		private int messageReadStatus;
		private int messageType;
		public long getMessageId() {
			return messageId;
		}
		public void setMessageId(long messageId) {
			this.messageId = messageId;
		}
		public String getConversationId() {
			return conversationId;
		}
		public void setConversationId(String conversationId) {
			this.conversationId = conversationId;
		}
		public String getTalkerClientId() {
			return talkerClientId;
		}
		public void setTalkerClientId(String talkerClientId) {
			this.talkerClientId = talkerClientId;
		}
		public int getMessageDirection() {
			return messageDirection;
		}
		public void setMessageDirection(int messageDirection) {
			this.messageDirection = messageDirection;
		}
		public String getMessageContent() {
			return messageContent;
		}
		public void setMessageContent(String messageContent) {
			this.messageContent = messageContent;
		}
		public long getMessageTime() {
			return messageTime;
		}
		public void setMessageTime(long messageTime) {
			this.messageTime = messageTime;
		}
		public int getMessageSendStatus() {
			return messageSendStatus;
		}
		public void setMessageSendStatus(int messageSendStatus) {
			this.messageSendStatus = messageSendStatus;
		}
		public int getMessageReadStatus() {
			return messageReadStatus;
		}
		public void setMessageReadStatus(int messageReadStatus) {
			this.messageReadStatus = messageReadStatus;
		}
		public int getMessageType() {
			return messageType;
		}
		public void setMessageType(int message_type) {
			this.messageType = message_type;
		}
	}
}
