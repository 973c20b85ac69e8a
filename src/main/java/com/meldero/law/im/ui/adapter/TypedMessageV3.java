/*
 * Abstract AbsMessage that adds send-status and read-status ints. The PNCMessage constructor
 * copies both values from the source message after the AbsMessage constructor runs. The
 * no-argument constructor leaves them at 0 until the setters are called.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

public abstract class TypedMessageV3 extends AbsMessage {
	private int messageSendStatus;
	private int messageReadStatus;
	
	public TypedMessageV3() {
		super();
	}
	
	public TypedMessageV3(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		setMessageSendStatus(pncMessage.getMessageSendStatus());
		setMessageReadStatus(pncMessage.getMessageReadStatus());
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
	
	
}
