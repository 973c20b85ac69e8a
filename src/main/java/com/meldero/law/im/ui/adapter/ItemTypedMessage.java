/*
 * Base for bubble items. getItemType returns 0, so the adapter picks the left or right layout from
 * the message direction. getMessage exposes the wrapped TypedMessageV3.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 普通消息
 */
public abstract class ItemTypedMessage extends AbsItemMessage
{
	private TypedMessageV3 typedMessage;

	public ItemTypedMessage(TypedMessageV3 typedMessage)
	{
		this.typedMessage = typedMessage;
	}

	public void setTypedMessage(TypedMessageV3 typedMessage)
	{
		this.typedMessage = typedMessage;
	}

	public TypedMessageV3 getTypedMessage()
	{
		return typedMessage;
	}

	@Override
	public int getItemType()
	{
		return 0;
	}

	@Override
	public AbsMessage getMessage()
	{
		return getTypedMessage();
	}
}
