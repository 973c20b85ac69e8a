/*
 * Applies only the inherited 60-unit length cap, with no layout changes; validation is inherited.
 */
package com.meldero.law.validator;

import android.widget.EditText;

public class InputValidatorNameEnterpriseCompany extends InputValidatorName implements IInputValidator {

	@Override
	public void prepareEditText(EditText edit) {
		super.lengthFilter(edit, 30 * 2);
	}
}
