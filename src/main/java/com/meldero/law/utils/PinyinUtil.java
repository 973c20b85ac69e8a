package com.meldero.law.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * 汉字转拼音（pinyin4j），用于联系人按首字母排序和索引
 */
public class PinyinUtil {

	/**
	 * 名字第一个字的拼音首字母（大写）。英文字母开头取其大写，其它字符或空名字为 "#"。
	 * 例如 "张三" 得 "Z"，"bob" 得 "B"，"1号" 得 "#"
	 */
	public static String getFirstChar(String name) {
		if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
			return "#";
		}
		String trimmed = name.trim();
		// Non-Chinese characters give null. A polyphonic character gives several readings; the
		// first one is used.
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(trimmed.charAt(0));
		if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
			return pinyins[0].substring(0, 1).toUpperCase(Locale.ENGLISH);
		}
		return com.meldero.callrecorder.tools.CGUtil.formatAlpha(trimmed);
	}
}
