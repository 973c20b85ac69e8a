/*
 * Abstract AbsMessage base that only forwards both constructors and adds no send or read status.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

public abstract class SystemMessage extends AbsMessage {

	public SystemMessage() {
		super();
	}

	public SystemMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
	}

	
}
