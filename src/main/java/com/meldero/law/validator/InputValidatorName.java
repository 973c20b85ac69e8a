package com.meldero.law.validator;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 姓名: one line of Chinese characters or English letters only. The length limit is weighted: a
 * character above code 127 weighs 2, so 20 means 10 Chinese characters or 20 letters.
 */
public class InputValidatorName extends InputValidatorRemark {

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
}
