package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

/**
 * System message that offers to add the talker as a relation. The content is the plain prompt
 * text; its first word is what the view highlights.
 */
public class AddRelationMessage extends SystemMessage {

	private String text;

	public AddRelationMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		this.text = pncMessage.getMessageContent();
	}

	public String getText() {
		return text;
	}

	@Override
	public String getMessageContent() {
		return getText();
	}

	@Override
	public int getMessageType() {
		// 添加关系提示消息类型
		return IMessageHelper.SYSTEM_ADD_RELATION;
	}

}
