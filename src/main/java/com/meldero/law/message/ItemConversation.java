package com.meldero.law.message;

/**
 * Wraps one Conversation for a list row and adds a per-row isViewdDetail flag, which starts false
 * and is kept apart from the conversation data.
 */
public class ItemConversation {
	private Conversation conversation;
	private boolean isViewdDetail = false;

	public ItemConversation(Conversation conversation) {
		this.conversation = conversation;
	}

	public Conversation getConversation() {
		return conversation;
	}

	public void setConversation(Conversation conversation) {
		this.conversation = conversation;
	}

	public boolean isViewdDetail() {
		return isViewdDetail;
	}

	public void setViewdDetail(boolean isViewdDetail) {
		this.isViewdDetail = isViewdDetail;
	}

	/**
	 * Plain data holder with no checks. The strings stay null and the ints stay 0 until set, and
	 * latestMessageTime is stored as text rather than parsed.
	 */
	public static class Conversation {
		private String selfClientId;
		private String talkerClientId;
		private String talkerPhotoUrl;
		private String talkerName;
		private String latestMessageContent;
		private String latestMessageTime;
		private int latestMessageType;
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

		public String getLatestMessageTime() {
			return latestMessageTime;
		}

		public void setLatestMessageTime(String latestMessageTime) {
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
