package com.meldero.law.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emojis travel as text flags "[em_N]" (N from 1 to 20) and are drawn from the drawables em_N.
 */
public class EmojiUtil {

	private static final Pattern FLAG = Pattern.compile("\\[em_(\\d+)\\]");

	private static final int[] IMAGE_RES_IDS = { R.drawable.em_1, R.drawable.em_2, R.drawable.em_3,
			R.drawable.em_4, R.drawable.em_5, R.drawable.em_6, R.drawable.em_7, R.drawable.em_8,
			R.drawable.em_9, R.drawable.em_10, R.drawable.em_11, R.drawable.em_12, R.drawable.em_13,
			R.drawable.em_14, R.drawable.em_15, R.drawable.em_16, R.drawable.em_17, R.drawable.em_18,
			R.drawable.em_19, R.drawable.em_20, R.drawable.em_delete };

	private static EmojiUtil emojiUtil;

	public static synchronized EmojiUtil getInstance() {
		if (emojiUtil == null) {
			emojiUtil = new EmojiUtil();
		}
		return emojiUtil;
	}

	/**
	 * The emojis in flag order, then the delete cell.
	 */
	public int[] getImageResIds() {
		return IMAGE_RES_IDS;
	}

	/**
	 * @param bounded sizes the drawable for a line of text, as an ImageSpan needs
	 */
	public Drawable getEmoji(String flag, boolean bounded) {
		Matcher m = FLAG.matcher(flag);
		if (!m.matches()) {
			return null;
		}
		int index = Integer.parseInt(m.group(1));
		if (index < 1 || index >= IMAGE_RES_IDS.length) {
			return null;
		}
		Context context = AppDelegate.getInstance().getContext();
		Drawable drawable = context.getResources().getDrawable(IMAGE_RES_IDS[index - 1]);
		if (bounded) {
			int size = DensityUtil.dip2px(context, 20);
			drawable.setBounds(0, 0, size, size);
		}
		return drawable;
	}

	/**
	 * @param showImage draws the flags as images; otherwise the text keeps them as they are
	 */
	public CharSequence formatMessageContent(CharSequence content, boolean showImage) {
		if (content == null || !showImage) {
			return content;
		}
		SpannableString spannable = new SpannableString(content);
		Matcher m = FLAG.matcher(content);
		while (m.find()) {
			Drawable drawable = getEmoji(m.group(), true);
			if (drawable != null) {
				spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
