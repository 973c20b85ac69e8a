package com.meldero.law.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 姓名: one line of Chinese characters or English letters only. The length limit is weighted: a
 * character above code 127 weighs 2, so 20 means 10 Chinese characters or 20 letters.
 */
public class InputValidatorName implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(true);
		lengthFilter(edit, 10 * 2);
	}

	@Override
	public boolean validateInput(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// 中文或英文字母
		return Pattern.matches("[\\u4E00-\\u9FBFa-zA-Z]+", text);
	}

	public void lengthFilter(EditText editText, final int max_length) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(max_length) {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				int destLen = getCharacterNum(dest.toString());
				int sourceLen = getCharacterNum(source.toString());
				return destLen + sourceLen > max_length ? "" : source;
			}
		};
		editText.setFilters(filters);
	}

	private int getCharacterNum(final String content) {
		return (null == content || "".equals(content)) ? 0 : (content.length() + getChineseNum(content));
	}

	private int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}
}
