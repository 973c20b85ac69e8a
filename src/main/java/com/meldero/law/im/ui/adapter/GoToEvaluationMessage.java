package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

/**
 * System message that asks the user to rate a finished consultation. The content is the plain
 * prompt text.
 */
public class GoToEvaluationMessage extends SystemMessage {

	private String text;

	public GoToEvaluationMessage() {
		super();
	}

	public GoToEvaluationMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		this.setText(pncMessage.getMessageContent());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getMessageContent() {
		return getText();
	}

	@Override
	public int getMessageType() {
		// 评价提示消息类型
		return IMessageHelper.SYSTEM_GOTO_EVALUATION;
	}

}
