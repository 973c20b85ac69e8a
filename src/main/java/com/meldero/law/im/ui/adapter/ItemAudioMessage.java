/*
 * Audio bubble item with two display flags. The listened flag starts from read status 11 at
 * construction. The listening flag starts false, and the adapter resets it on the previous item so
 * only one item plays at a time.
 */
package com.meldero.law.im.ui.adapter;

/**
 * <pre>
 * 语音消息对象
 */
public class ItemAudioMessage extends ItemTypedMessage
{
	private boolean isListened;

	private boolean isListening = false;

	public ItemAudioMessage(AudioMessage typedMessage)
	{
		super(typedMessage);

		// 11: 已听
		setListened(typedMessage.getMessageReadStatus() == 11);

		setListening(false);
	}

	public boolean isListened()
	{
		return isListened;
	}

	public void setListened(boolean isListened)
	{
		this.isListened = isListened;
	}

	public boolean isListening()
	{
		return isListening;
	}

	public void setListening(boolean isListening)
	{
		this.isListening = isListening;
	}
}
