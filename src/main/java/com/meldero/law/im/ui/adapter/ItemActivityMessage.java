package com.meldero.law.im.ui.adapter;

/**
 * 系统消息列表（我的消息）中的一行，包装一条 ActivityMessage
 */
public class ItemActivityMessage {
	private ActivityMessage activityMessage;

	public ItemActivityMessage(ActivityMessage activityMessage) {
		this.activityMessage = activityMessage;
	}

	public ActivityMessage getActivityMessage() {
		return activityMessage;
	}

	/**
	 * Plain data holder. pushTime is the push time already formatted for display.
	 */
	public static class ActivityMessage {
		private long msgId;
		private String title;
		private String note;
		private String pushTime;

		public long getMsgId() {
			return msgId;
		}

		public void setMsgId(long msgId) {
			this.msgId = msgId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public String getPushTime() {
			return pushTime;
		}

		public void setPushTime(String pushTime) {
			this.pushTime = pushTime;
		}

		/**
		 * 推送时间中的日期部分（最后一个空格之前）；只有时刻（当天的消息）时为空字符串
		 */
		public String getDateTime() {
			if (pushTime == null) {
				return "";
			}
			int index = pushTime.lastIndexOf(' ');
			return index > 0 ? pushTime.substring(0, index) : "";
		}
	}
}
