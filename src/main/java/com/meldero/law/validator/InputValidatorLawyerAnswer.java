/*
 * Sets up a top-aligned field of one to five lines with a cap of 1000 weighted characters, and
 * accepts text containing something other than whitespace.
 */
package com.meldero.law.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

public class InputValidatorLawyerAnswer implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(false);
		edit.setScrollContainer(true);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.setHorizontallyScrolling(false);
		edit.setMinLines(1);
		edit.setMaxLines(5);
		edit.setGravity(Gravity.TOP);

		int longTextByteNumber = 1000;

		lengthFilter(edit, longTextByteNumber);
	}

	@Override
	public boolean validateInput(String value) {
		// Removing all whitespace leaves an empty string for blank input, which fails the check.
		String value_without_emptyString = value.replaceAll("\\s*|\t|\r|\n", "");
		return !TextUtils.isEmpty(value_without_emptyString);
	}

	public void lengthFilter(EditText editText, final int max_length) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(max_length) {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// 获取当前已输入的长度
				int destLen = getCharacterNum(dest.toString());
				int sourceLen = getCharacterNum(source.toString());

				// Weighted lengths of existing text and insertion are summed; above 1000 the
				// insertion is replaced by an empty result, so the field is unchanged.
				return destLen + sourceLen > max_length ? "" : source;
			}
		};
		editText.setFilters(filters);
	}
	
	/**
	 * Public and static, so the same weighting is usable outside the filter; null or empty counts
	 * as 0, otherwise length plus one per char above 127.
	 */
	public static int getCharacterNum(final String content) {
		return (null == content || "".equals(content)) ? 0 : (content.length() + getChineseNum(content));
	}

	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// A char above 127 changes under the byte cast and so is counted; a CJK char thus
			// weighs 2 while an ASCII letter weighs 1.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}
}
