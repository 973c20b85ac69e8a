/*
 * Declares storage for chat conversations on top of IEntityHelper, with delete and unread-reset
 * operations keyed by the talker's client id. PNCConversation holds one conversation's summary:
 * both client ids, the talker's name and photo URL, the latest message's content, time and type,
 * and an unread count.
 */
package com.meldero.law.im.interfaces;

public interface IConversationHelper extends IEntityHelper<IConversationHelper.PNCConversation>{

	int deleteConversation(String talkerClientId);
	int clearUnreadMessageFlag(String talkerClientId);
	/**
	 * A lookup by talker takes two steps: this maps a talker client id to a conversation id, which
	 * getConversation then accepts.
	 */
	String getConversationId(String talkerClientId);
	PNCConversation getConversation(String conversationId);
	
	class PNCConversation{
		/**
		 * The two client ids identify the local side and the other party.
		 */
		private String selfClientId;
		private String talkerClientId;
		private String talkerPhotoUrl;
		private String talkerName;
		private String latestMessageContent;
		private long latestMessageTime;
		private int latestMessageType;
		/**
		 * Kept per conversation rather than counted from messages; clearUnreadMessageFlag works
		 * per talker.
		 */
		private int unreadMessageCount;
		
		public String getSelfClientId() {
			return selfClientId;
		}
		public void setSelfClientId(String selfClientId) {
			this.selfClientId = selfClientId;
		}
		public String getTalkerClientId() {
			return talkerClientId;
		}
		public void setTalkerClientId(String talkerClientId) {
			this.talkerClientId = talkerClientId;
		}
		public String getTalkerPhotoUrl() {
			return talkerPhotoUrl;
		}
		public void setTalkerPhotoUrl(String talkerPhotoUrl) {
			this.talkerPhotoUrl = talkerPhotoUrl;
		}
		public String getTalkerName() {
			return talkerName;
		}
		public void setTalkerName(String talkerName) {
			this.talkerName = talkerName;
		}
		public String getLatestMessageContent() {
			return latestMessageContent;
		}
		public void setLatestMessageContent(String latestMessageContent) {
			this.latestMessageContent = latestMessageContent;
		}
		public long getLatestMessageTime() {
			return latestMessageTime;
		}
		public void setLatestMessageTime(long latestMessageTime) {
			this.latestMessageTime = latestMessageTime;
		}
		public int getLatestMessageType() {
			return latestMessageType;
		}
		public void setLatestMessageType(int latestMessageType) {
			this.latestMessageType = latestMessageType;
		}
		public int getUnreadMessageCount() {
			return unreadMessageCount;
		}
		public void setUnreadMessageCount(int unreadMessageCount) {
			this.unreadMessageCount = unreadMessageCount;
		}
	}
}
