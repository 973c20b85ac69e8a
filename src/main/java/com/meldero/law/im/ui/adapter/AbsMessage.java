/*
 * Base for chat messages: holds id, conversation, talker, time and direction. These are filled
 * either through setters or, in the second constructor, copied from a PNCMessage. Subclasses
 * supply the type code and the content string.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

public abstract class AbsMessage {

	private long messageId;

	private String conversationId;

	private String talkerClientId;

	private long messageTime;

	private int messageDirection;

	public AbsMessage() {
	}

	/**
	 * Copies only the header fields; each subclass parses the message content itself.
	 */
	public AbsMessage(IMessageHelper.PNCMessage pncMessage) {
		setMessageId(pncMessage.getMessageId());
		setConversationId(pncMessage.getConversationId());
		setTalkerClientId(pncMessage.getTalkerClientId());
		setMessageDirection(pncMessage.getMessageDirection());
		setMessageTime(pncMessage.getMessageTime());
	}

	public abstract int getMessageType();

	public abstract String getMessageContent();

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

	public void setTalkerClientId(String talkerId) {
		this.talkerClientId = talkerId;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}

	public int getMessageDirection() {
		return messageDirection;
	}

	/**
	 * Private, so direction is set only by the PNCMessage constructor; the no-argument constructor
	 * leaves it 0.
	 */
	private void setMessageDirection(int messageDirection) {
		this.messageDirection = messageDirection;
	}

}
