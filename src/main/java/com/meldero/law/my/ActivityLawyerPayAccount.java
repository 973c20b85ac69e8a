/*
 * Shows which payout account the signed-in lawyer has bound, if any. It reads the stored account
 * string and sorts it as Alipay or bank card with two patterns: an 11-digit mobile number or the
 * email format stored in resources. The matching number row is then shown and the other row
 * hidden.
 */
package com.meldero.law.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.meldero.law.ActivityBase;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.LawyerInfo;
import com.meldero.law.settingview.lib.MenuView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EActivity(R.layout.activity_lawyer_pay_account)
public class ActivityLawyerPayAccount extends ActivityBase
{
	@ViewById(R.id.layout_activity_lawyer_pay_account)
	LinearLayout	mLayoutAccount;

	@ViewById(R.id.menuview_bind_account_bank_card)
	MenuView		mvBankCard;

	@ViewById(R.id.menuview_bind_account_alipay)
	MenuView		mvAlipay;

	@ViewById(R.id.menuview_bind_account_number_show_bank_card)
	MenuView		mvNumberBankCard;

	@ViewById(R.id.menuview_bind_account_number_show_alipay)
	MenuView		mvNumberAlipay;

	@AfterViews
	void init()
	{
		String note = getString(R.string.setting_my_myself_detail_prefect_pay_account);

		// The title is built by formatting the title_bind string with the pay-account label as its
		// argument.
		String title = getString(R.string.title_bind, note);
		setActivityTitle(title);

		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		LawyerInfo lawyerInfo = (LawyerInfo) accountManager.getUserInfo();
		String numberPay = lawyerInfo.getAlaccount();

		// An empty or null account hides the whole account block, so neither number row is shown.
		if (TextUtils.isEmpty(numberPay)) {
			mLayoutAccount.setVisibility(View.GONE);
		} else {
			mLayoutAccount.setVisibility(View.VISIBLE);

			if (checkAccountNumberIsAlipay(numberPay)) {

				mvNumberBankCard.setVisibility(View.GONE);
				mvNumberAlipay.setVisibility(View.VISIBLE);
				mvNumberAlipay.setText(numberPay);
			} else {

				mvNumberBankCard.setVisibility(View.VISIBLE);
				mvNumberAlipay.setVisibility(View.GONE);
				mvNumberBankCard.setText(numberPay);
			}
		}
	}

	/**
	 * Returns true when the whole string is a mobile number or matches the email pattern. For
	 * example, 13812345678 has a 1 followed by 3 and nine more digits, so it counts as Alipay. A
	 * 16-digit card number such as 6222020000000000 fails both patterns and falls through to the
	 * bank-card row.
	 */
	private boolean checkAccountNumberIsAlipay(String account)
	{
		boolean isNumber = false;

		String formatEmail = getString(R.string.format_email);
		Pattern p = Pattern.compile(formatEmail);
		Matcher m = p.matcher(account);

		// The pattern requires exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine digits.
		// matches() tests the whole string, so surrounding spaces make it fail.
		Pattern p1 = Pattern.compile("^(1(3|4|5|7|8)\\d{9})$");
		Matcher m1 = p1.matcher(account);

		if (m1.matches() || m.matches()) {
			isNumber = true;
		}

		return isNumber;
	}
}
