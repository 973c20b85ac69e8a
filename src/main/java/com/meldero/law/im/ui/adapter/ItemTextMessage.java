/*
 * Bubble item for text, built by the adapter for message type 1.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 文本消息
 */
public class ItemTextMessage extends ItemTypedMessage
{
	public ItemTextMessage(TextMessage typedMessage)
	{
		super(typedMessage);
	}
}
