/*
 * Holds an EmojiMessage, which carries one emoji's resource id. It extends nothing, so the
 * conversation adapter, typed on AbsItemMessage, cannot hold it.
 */
package com.meldero.law.im.ui.adapter;

public class ItemEmojiMessage
{
	private EmojiMessage emojiMessage;

	public ItemEmojiMessage(EmojiMessage emojiMessage)
	{
		setEmojiMessage(emojiMessage);
	}

	public EmojiMessage getEmojiMessage()
	{
		return emojiMessage;
	}

	public void setEmojiMessage(EmojiMessage emojiMessage)
	{
		this.emojiMessage = emojiMessage;
	}

	public static class EmojiMessage
	{
		private int emojiResId;

		public EmojiMessage(int emojiResId)
		{
			this.emojiResId = emojiResId;
		}

		public int getEmojiResId()
		{
			return emojiResId;
		}

		public void setEmojiResId(int emojiResId)
		{
			this.emojiResId = emojiResId;
		}
	}
}
