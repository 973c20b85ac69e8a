/*
 * System-row item wrapping a GoToEvaluationMessage, built by the adapter for message type 9.
 */
package com.meldero.law.im.ui.adapter;

public class ItemGoToEvaluationMessage extends ItemSystemMessage
{
	public ItemGoToEvaluationMessage()
	{
		super();
	}

	public ItemGoToEvaluationMessage(GoToEvaluationMessage message)
	{
		super(message);
	}
}
