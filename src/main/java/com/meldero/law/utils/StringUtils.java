package com.meldero.law.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meldero.law.R;

/**
 * 字符串显示相关
 */
public class StringUtils {

	/**
	 * 用 text 填入字符串资源 resId 的 %1$s，并把 text 部分用主题色显示。例如 "回答问题：%1$s" 与 "12"
	 * 得 "回答问题：12"，其中 "12" 为主题色
	 */
	public static CharSequence getColorSpannableString(Context context, int resId, String text) {
		String value = text == null ? "" : text;
		String full = context.getString(resId, value);
		SpannableString spannable = new SpannableString(full);
		int start = full.lastIndexOf(value);
		if (value.length() > 0 && start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_v2_main)),
					start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
