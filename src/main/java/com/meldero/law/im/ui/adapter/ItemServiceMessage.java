/*
 * Bubble item for service messages, built by the adapter for type 6.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 服务消息
 */
public class ItemServiceMessage extends ItemTypedMessage
{
	public ItemServiceMessage(ServiceMessage serviceMessage)
	{
		super(serviceMessage);
	}
}
