/*
 * Lays out a right-aligned, vertically centred field of one to two lines and caps input at 40
 * through the inherited lengthFilter; validation comes unchanged from the parent class.
 */
package com.meldero.law.validator;

import android.view.Gravity;
import android.widget.EditText;

public class InputValidatorLawyerServiceNameV5 extends InputValidatorLawyerServiceName {

	@Override
	public void prepareEditText(EditText edit) {
		edit.setSingleLine(false);
		edit.setScrollContainer(true);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.setHorizontallyScrolling(false);
		edit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		edit.setMinLines(1);
		edit.setMaxLines(2);

		lengthFilter(edit, 40);
	}
}
