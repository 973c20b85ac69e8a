package com.meldero.law.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.settingview.lib.MenuView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The lawyer's pay account: its screen's rows open the Alipay and bank-card screens, the account is
 * confirmed on the next screen, saved on the backend.server, and shown back on the pay account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAccountTest {

	/** Passes the Luhn check; 622202 is a bank card number prefix the backend knows. */
	private static final String CARD = "6222020200112233446";

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() throws Exception {
		// 王芳, lawyer 2002, whose pay account is the Alipay wangfang@example.com
		Screens.signIn("13900000002", true);
	}

	/** The pay account screen as the profile opens it. */
	private static Activity payAccount() {
		return Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_PAY_ACCOUNT")
				.putExtra("extra_base_info_modify_type", "payAccount"));
	}

	private static String shown(Activity pay, int row) {
		MenuView view = (MenuView) pay.findViewById(row);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private String storedPayAccount() throws Exception {
		return Screens.inBackground(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return AppDelegate.getInstance().getRelationshipManager().viewLawyerInfomationByJson(2002,
						AppDelegate.getInstance().getAccountManager().getSessionId()).getString("payAccount");
			}
		});
	}

	/** Confirms on the next screen; it saves and returns to the profile. */
	private static void confirm(Activity next) {
		next.findViewById(R.id.btn_next).performClick();
		Intent profile = Screens.nextStarted(next, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", profile.getAction());
		assertEquals(2002, profile.getIntExtra("extra_relation_uid", 0));
	}

	@Test
	public void alipayThenBankCardAreBoundConfirmedAndShownBack() throws Exception {
		Activity pay = payAccount();
		assertEquals("wangfang@example.com", shown(pay, R.id.menuview_bind_account_number_show_alipay));

		pay.findViewById(R.id.menuview_bind_account_alipay).performClick();
		Activity alipay = Screens.follow(pay);
		assertTrue(alipay instanceof ActivityLawyerPayAccountAlipay_);
		Screens.type(alipay, R.id.cgedt_alipay, "13900000022");
		alipay.findViewById(R.id.btn_submit_alipay).performClick();
		Activity next = Screens.follow(alipay);
		assertEquals("13900000022", ((TextView) next.findViewById(R.id.textView_bank_card_number)).getText().toString());
		assertEquals("王芳", ((TextView) next.findViewById(R.id.textView_bank_card_cind)).getText().toString());
		// with the agreement unticked nothing is bound
		((CheckBox) next.findViewById(R.id.checkBox_bank_card_deal)).setChecked(false);
		next.findViewById(R.id.btn_next).performClick();
		assertNull(Screens.nextStarted(next, 1000));
		assertEquals("wangfang@example.com", storedPayAccount());
		((CheckBox) next.findViewById(R.id.checkBox_bank_card_deal)).setChecked(true);
		confirm(next);
		assertEquals("13900000022", storedPayAccount());
		assertEquals("13900000022", shown(payAccount(), R.id.menuview_bind_account_number_show_alipay));

		pay = payAccount();
		pay.findViewById(R.id.menuview_bind_account_bank_card).performClick();
		Activity card = Screens.follow(pay);
		assertEquals("王芳", ((TextView) card.findViewById(R.id.textView_bank_card_user_name)).getText().toString());
		Screens.type(card, R.id.cgedt_bank_card_number, CARD);
		Screens.type(card, R.id.cgedt_bank_card_phone_number, "13900000002");
		card.findViewById(R.id.btn_get_bank_card_code).performClick();
		Screens.idle(500);
		Screens.type(card, R.id.editText_bank_card_code, backend.server.captionFor("13900000002"));
		card.findViewById(R.id.btn_next).performClick();
		next = Screens.follow(card);
		assertEquals(CARD, ((TextView) next.findViewById(R.id.textView_bank_card_number)).getText().toString());
		assertEquals("中国工商银行 - 借记卡", ((TextView) next.findViewById(R.id.textView_bank_card_cind)).getText().toString());
		confirm(next);
		assertEquals(CARD, storedPayAccount());
		pay = payAccount();
		assertEquals(CARD, shown(pay, R.id.menuview_bind_account_number_show_bank_card));
		assertNull(shown(pay, R.id.menuview_bind_account_number_show_alipay));
	}

	@Test
	public void badCardNumberOrWrongCodeGoesNoFurther() {
		Activity card = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_PAY_ACCOUNT_BANK_CARD"));
		// the last digit is not the Luhn check digit: refused before asking the server
		Screens.type(card, R.id.cgedt_bank_card_number, "6222020200112233447");
		Screens.type(card, R.id.cgedt_bank_card_phone_number, "13900000002");
		card.findViewById(R.id.btn_next).performClick();
		Screens.idle(200);
		assertTrue(Screens.dialogText().contains(card.getString(R.string.hint_bind_bank_card_number_wrong)));
		assertNull(Screens.nextStarted(card, 300));

		Screens.type(card, R.id.cgedt_bank_card_number, CARD);
		card.findViewById(R.id.btn_get_bank_card_code).performClick();
		Screens.idle(500);
		String code = backend.server.captionFor("13900000002");
		Screens.type(card, R.id.editText_bank_card_code, code.equals("000000") ? "111111" : "000000");
		card.findViewById(R.id.btn_next).performClick();
		Screens.idle(1000);
		assertTrue(Screens.dialogText().contains(card.getString(R.string.err_verification_code_wrong)));
		assertNull(Screens.nextStarted(card, 300));
		assertFalse(card.isFinishing());
	}
}
