/*
 * Pairs one-time setup of a field's EditText with a check of its text.
 */
package com.meldero.law.validator;

import android.widget.EditText;

public interface IInputValidator {
	public void prepareEditText(EditText edit);
	
	public boolean validateInput(String value);
}
