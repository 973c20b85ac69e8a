package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

/**
 * System message telling that the talker was added as a relation. The content is the plain
 * notice text.
 */
public class AddRelationSuccessMessage extends SystemMessage {

	private String text;

	public AddRelationSuccessMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		this.text = pncMessage.getMessageContent();
	}

	@Override
	public String getMessageContent() {
		return text;
	}

	@Override
	public int getMessageType() {
		// 成功添加关系消息类型
		return IMessageHelper.SYSTEM_ADD_RELATION_SUCCESS;
	}

}
