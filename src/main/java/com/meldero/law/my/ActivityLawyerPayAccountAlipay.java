/*
 * Collects an Alipay account to bind, validates it, and passes it on to the next binding step. A
 * tap on submit runs checkInputText, which throws an Exception whose message is the error text to
 * show. Any exception raised during submission ends in a one-button dialog showing its message. On
 * success the account and the user's name are sent to the next step in an extras Bundle.
 */
package com.meldero.law.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.CGEditTextDeleteBtn;
import com.meldero.law.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EActivity(R.layout.activity_lawyer_pay_account_alipay)
public class ActivityLawyerPayAccountAlipay extends ActivityBase
{
	@ViewById(R.id.checkBox_alipay_deal)
	CheckBox			cbDealAlipay;

	@ViewById(R.id.cgedt_alipay)
	CGEditTextDeleteBtn	cgEdtAlipay;

	@ViewById(R.id.btn_submit_alipay)
	Button				btnSubmit;

	@AfterViews
	void init()
	{}

	@Click(R.id.btn_submit_alipay)
	void preparedSubmit()
	{
		// Anything thrown in this block lands in the dialog, not just validation errors. That
		// includes a failing account lookup or navigation, and getMessage() may then be null.
		try {
			checkInputText();// 检测输入文本是否正确

			Bundle extras = new Bundle();
			IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
			String name = accountManager.getUserInfo().getName();

			// Type 2 marks this as an Alipay binding. The Alipay account travels under the
			// bank-card-number key, so the next screen reads both kinds of account from the same
			// extras.
			extras.putInt("extra_lawyer_pay_account_bind_next_type", 2);
			extras.putString("extra_lawyer_pay_account_bind_bank_card_number", cgEdtAlipay.getText().toString());
			extras.putString("extra_lawyer_pay_account_bind_bank_card_name", name);

			AppDelegate.getInstance().goToActivityWithBundle(this, "com.meldero.law.action.ACTIVITY_LAWYER_PAY_ACCOUNT_NEXT", extras);

		} catch (Exception e) {
			showCustomDialoOneButtonClose(e.getMessage());
		}
	}

	/**
	 * The same two patterns are used as when the bound account is classified for display. For
	 * example, 15900001111 passes as a mobile number, while 12345 matches neither pattern and
	 * throws the phone-or-email format error.
	 */
	private void checkInputText() throws Exception
	{
		String cardNumber = cgEdtAlipay.getText().toString();

		// An empty field throws with the input hint as its message, and the format checks are
		// skipped.
		if (TextUtils.isEmpty(cardNumber)) {
			throw new Exception(getString(R.string.hint_bind_alipay_number));
		} else {
			String formatEmail = getString(R.string.format_email);
			Pattern p = Pattern.compile(formatEmail);
			Matcher m = p.matcher(cardNumber);

			Pattern p1 = Pattern.compile("^(1(3|4|5|7|8)\\d{9})$");
			Matcher m1 = p1.matcher(cardNumber);

			if (!m1.matches() && !m.matches()) {
				throw new Exception(getString(R.string.err_phonenumber_or_email_format));
			}
		}
	}
}
