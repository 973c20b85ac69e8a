/*
 * IMMessageEvent carrying the TypedMessageV3 to resend; the constructor keeps the given reference,
 * null included, and there is no setter.
 */
package com.meldero.law.im.ui.event;

import com.meldero.law.im.interfaces.impl.IMMessageEvent;
import com.meldero.law.im.ui.adapter.TypedMessageV3;

public class ResendMessageEvent extends IMMessageEvent {
	private TypedMessageV3 typedMessage;
	
	public ResendMessageEvent(TypedMessageV3 message) {
		this.typedMessage = message;
	}
	

	public TypedMessageV3 getTypedMessage() {
		return typedMessage;
	}
}
