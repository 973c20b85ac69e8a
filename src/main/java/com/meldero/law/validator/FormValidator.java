/*
 * Maps a field name to a validator by finding its index in one string-array resource and
 * reflectively instantiating the class name at the same index in another.
 */
package com.meldero.law.validator;

import android.content.Context;

import com.meldero.law.R;

import java.util.Arrays;
import java.util.List;

public class FormValidator {

	public static IInputValidator getValidator(Context context, String field) {
		IInputValidator validator = null;

		String[] fields = context.getResources().getStringArray(
				R.array.array_validator_fields);
		String[] classes = context.getResources().getStringArray(
				R.array.array_validator_classes);

		List<String> fieldList = Arrays.asList(fields);
		int index = fieldList.indexOf(field);

		// Gives null for an unknown field and on any exception, such as a missing class, a class
		// that is not an IInputValidator, or a class array shorter than the field array.
		if (index != -1) {
			try {
				validator = (IInputValidator) Class.forName(classes[index])
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return validator;
	}

}
