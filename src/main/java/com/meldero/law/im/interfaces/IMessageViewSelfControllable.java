/*
 * A view bound to one message type, which it reports through getMessageType.
 */
package com.meldero.law.im.interfaces;

import com.meldero.law.im.ui.adapter.AbsItemMessage;

public interface IMessageViewSelfControllable<T extends AbsItemMessage> {
	int getMessageType();
	/**
	 * 显示的时候设置内容
	 * @param message
	 */
	void show(T message);
	/**
	 * 隐藏的时候不一定清除内容
	 */
	void hide();
}
