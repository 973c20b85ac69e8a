/*
 * Base for center-row items. getItemType returns 1, which the adapter maps to the center layout.
 * getMessage returns the wrapped SystemMessage, which is null after the no-argument constructor.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 系统消息对象
 */
public abstract class ItemSystemMessage extends AbsItemMessage
{
	private SystemMessage systemMessage;

	public ItemSystemMessage()
	{
		super();
	}

	public ItemSystemMessage(SystemMessage systemMessage)
	{
		setSystemMessage(systemMessage);
	}

	@Override
	public int getItemType()
	{
		return 1;
	}

	@Override
	public AbsMessage getMessage()
	{
		return getSystemMessage();
	}

	public SystemMessage getSystemMessage()
	{
		return systemMessage;
	}

	public void setSystemMessage(SystemMessage systemMessage)
	{
		this.systemMessage = systemMessage;
	}
}
