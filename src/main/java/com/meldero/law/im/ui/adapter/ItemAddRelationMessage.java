/*
 * System-row item wrapping an AddRelationMessage; the adapter's deleteMessage removes only items
 * of this type.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 要求添加好友消息
 */
public class ItemAddRelationMessage extends ItemSystemMessage
{
	public ItemAddRelationMessage()
	{
		super();
	}

	public ItemAddRelationMessage(AddRelationMessage addRelationMessage)
	{
		super(addRelationMessage);
	}
}
