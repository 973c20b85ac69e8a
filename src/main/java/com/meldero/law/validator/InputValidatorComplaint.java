/*
 * Sets up a fixed five-line, top-aligned multi-line field whose input is capped at 400 weighted
 * characters, and accepts any text that is not all whitespace.
 */
package com.meldero.law.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

public class InputValidatorComplaint implements IInputValidator {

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

		int longTextByteNumber = 400;

		lengthFilter(edit, longTextByteNumber);
	}

	@Override
	public boolean validateInput(String text) {
		// Strips whitespace so only visible characters count; text of only spaces and line breaks
		// becomes empty and fails.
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

				// Refuses the whole insertion when current plus inserted weighted length exceeds
				// the cap; with 199 wide chars (398) entered, typing two more (4) gives 402 and is
				// refused.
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
			// The byte cast round-trips only chars 0 to 127, so each char above 127 adds one more;
			// two ASCII letters plus one CJK char weigh 3 + 1 = 4.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}
}
