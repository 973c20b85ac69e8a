package com.meldero.law.validator;

import android.widget.EditText;

/**
 * 律师服务名称：单行，不能为空。长度按字节计：127 以上的字符算 2，20 即 10 个汉字或 20 个字母。
 */
public class InputValidatorLawyerServiceName extends InputValidatorRemark {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(true);
		lengthFilter(edit, 10 * 2);
	}
}
