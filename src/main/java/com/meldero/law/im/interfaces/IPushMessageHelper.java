package com.meldero.law.im.interfaces;

import java.util.List;

/**
 * 本地保存的系统推送消息（table_push_message）。影子标记用于分段同步：被隐藏的记录之下还有未拉取的消息。
 */
public interface IPushMessageHelper extends IEntityHelper<IPushMessageHelper.PNCPushMessage> {

	/**
	 * 本地最大的消息id
	 */
	int getMaxId();

	/**
	 * 大于 id 的最小消息id，不含 id 本身
	 */
	int getMinIdAbove(int id);

	int setShadowHide(int messageId);

	int setShadowUnhide(int messageId);

	/**
	 * 未删除且被隐藏的消息中最大的id
	 */
	int getShadowMaxId();

	/**
	 * id 大于 messageId 的未删除消息，id 从大到小
	 */
	List<PNCPushMessage> listAbove(int messageId);

	/************************************************************
	 * 推送消息定义
	 ************************************************************/
	public static class PNCPushMessage {
		/**
		 * id is the local record id; messageId is the server's id of the message.
		 */
		private long id;
		private long messageId;
		private String messageTitle;
		private String messageContent;
		private long messagePushTime;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getMessageId() {
			return messageId;
		}

		public void setMessageId(long messageId) {
			this.messageId = messageId;
		}

		public String getMessageTitle() {
			return messageTitle;
		}

		public void setMessageTitle(String messageTitle) {
			this.messageTitle = messageTitle;
		}

		public String getMessageContent() {
			return messageContent;
		}

		public void setMessageContent(String messageContent) {
			this.messageContent = messageContent;
		}

		public long getMessagePushTime() {
			return messagePushTime;
		}

		public void setMessagePushTime(long messagePushTime) {
			this.messagePushTime = messagePushTime;
		}
	}
}
