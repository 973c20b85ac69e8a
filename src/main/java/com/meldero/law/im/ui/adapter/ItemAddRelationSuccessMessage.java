/*
 * System-row item wrapping an AddRelationSuccessMessage; it inherits item type 1, so the adapter
 * shows it in the center row.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 成功添加好友消息
 */
public class ItemAddRelationSuccessMessage extends ItemSystemMessage
{
	public ItemAddRelationSuccessMessage()
	{
		super();
	}

	public ItemAddRelationSuccessMessage(AddRelationSuccessMessage addRelationSuccessMessage)
	{
		super(addRelationSuccessMessage);
	}
}
