package com.meldero.law.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 律师服务名称：单行，不能为空。长度按字节计：127 以上的字符算 2，20 即 10 个汉字或 20 个字母。
 */
public class InputValidatorLawyerServiceName implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(true);
		lengthFilter(edit, 10 * 2);
	}

	@Override
	public boolean validateInput(String text) {
		// 去掉空白后不能为空
		String value = text.replaceAll("\\s*|\t|\r|\n", "");
		return !TextUtils.isEmpty(value);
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
