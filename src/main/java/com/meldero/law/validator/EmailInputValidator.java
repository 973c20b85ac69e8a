/*
 * Restricts an email field's keys to letters, digits and . @ _ -, and checks the text against an
 * address pattern, treating empty text as valid.
 */
package com.meldero.law.validator;

import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailInputValidator implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		String digits = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.@_-";
		edit.setKeyListener(DigitsKeyListener.getInstance(digits));
	}

	@Override
	public boolean validateInput(String text) {
		if (TextUtils.isEmpty(text)) {
			return true;
		}

		// Local part: runs of letters or digits joined by single -, _ or .; then one or more
		// dot-ended labels with inner hyphens; then a final label of 2 to 5 letters or digits.
		String regex = "[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+(-[A-Za-z0-9]+)*[.])+[A-Za-z0-9]{2,5}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}
}
