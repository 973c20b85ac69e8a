/*
 * Plain-text chat message. The PNCMessage content is stored unparsed as the text and returned as
 * it is by getMessageContent. That method calls toString on the text, so it throws
 * NullPointerException when no text has been set.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

public class TextMessage extends TypedMessageV3 {

	private CharSequence text;
	
	public final static String TYPE = "text";
	public final static String CONTENT = "content";
	
	public TextMessage() {
		super();
	}
	
	public TextMessage(CharSequence txt) {
		this.text = txt;
	}
	
	public TextMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
		this.setText(pncMessage.getMessageContent());
	}

	public CharSequence getText() {
		return text;
	}
	
	public void setText(CharSequence text) {
		this.text = text;
	}

	@Override
	public String getMessageContent() {
		return getText().toString();
	}

	@Override
	public int getMessageType() {
		return IMessageHelper.TYPE_TEXT;
	}
	
}
