/*
 * Callback that IMMessageEventDispatcher invokes on the dispatching thread for each event.
 */
package com.meldero.law.im.ui.event;

import com.meldero.law.im.interfaces.impl.IMMessageEvent;

public interface IMMessageEventObserver {
	public void onReceiveIMMessageEvent(final IMMessageEvent evt);
}
