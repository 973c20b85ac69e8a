/*
 * Holds one TypedMessageV3 as a list item, which the conversation adapter reads to choose and fill
 * each row.
 */
package com.meldero.law.im.ui.adapter;

public class ItemTypedMessageV3 {
	
	private TypedMessageV3 message;
	
	public ItemTypedMessageV3(TypedMessageV3 message) {
		super();
		this.message = message;
	}

	public TypedMessageV3 getTypedMessage() {
		return message;
	}
	public void setTypedMessage(TypedMessageV3 message) {
		this.message = message;
	}
}
