/*
 * Bubble item for images, built by the adapter for message type 2.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 图片消息
 */
public class ItemImageMessage extends ItemTypedMessage
{
	public ItemImageMessage(ImageMessage imageMessage)
	{
		super(imageMessage);
	}
}
