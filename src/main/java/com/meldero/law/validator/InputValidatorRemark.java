/*
 * Sets up a fixed five-line, top-aligned multi-line field capped at 1024 weighted characters, and
 * accepts any text that is not all whitespace.
 */
package com.meldero.law.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

public class InputValidatorRemark implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(false);
		edit.setScrollContainer(true);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.setHorizontallyScrolling(false);
		edit.setMinLines(5);
		edit.setMaxLines(5);
		edit.setGravity(Gravity.TOP);

		int longTextByteNumber = 1024;

		lengthFilter(edit, longTextByteNumber);
	}

	@Override
	public boolean validateInput(String text) {
		// Strips every whitespace character, so text made only of spaces, tabs or line breaks
		// fails.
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

				// The whole insertion is refused when current plus inserted weight would pass
				// 1024; for example 1020 entered plus a 3-char CJK paste (6) gives 1026, so the
				// paste is refused.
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
			// Only chars 0 to 127 equal themselves after the byte cast; each higher char is
			// counted here and so weighs two.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}
}
