/*
 * Sets up a top-aligned multi-line field with no line limits and a cap of 1000 weighted
 * characters, and accepts text with at least one non-whitespace character.
 */
package com.meldero.law.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

public class InputValidatorIntro implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(false);
		edit.setScrollContainer(true);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.setHorizontallyScrolling(false);
		edit.setGravity(Gravity.TOP);

		int longTextByteNumber = 1000;

		lengthFilter(edit, longTextByteNumber);
	}

	@Override
	public boolean validateInput(String text) {
		// Whitespace is removed first, so blank or line-break-only text is rejected.
		String value = text.replaceAll("\\s*|\t|\r|\n", "");
		return !TextUtils.isEmpty(value);
	}

	public void lengthFilter(EditText editText, final int max_length) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(max_length) {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// 获取当前已输入的长度
				int destLen = getCharacterNum(dest.toString());
				int sourceLen = getCharacterNum(source.toString());

				// The insertion is dropped entirely, not trimmed, when it would push the weighted
				// total past 1000; 990 entered plus 11 inserted gives 1001, so nothing is added.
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
			// Chars 0 to 127 survive the byte cast unchanged; any higher char fails the comparison
			// and is counted, so it weighs two in getCharacterNum.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}
}
