package com.meldero.law.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.im.Peer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The fast consultation from the home tab: its amount comes from the backend; submitting it
 * matches a free lawyer and opens the pay page of an order of that amount; once paid, the question
 * goes to the lawyer.
 */
@RunWith(RobolectricTestRunner.class)
public class FastConsultTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private Activity fastConsultScreen() {
		Activity main = Screens.login(1, "13800000001");
		QuestionsTest.tab(main, 1);
		main.findViewById(R.id.index_textView_quick_consultation).performClick();
		Activity consult = Screens.follow(main);
		Screens.idle(1000);
		return consult;
	}

	/** Submits the typed question; the app opens the pay page of the order made. */
	private static Intent submit(Activity consult) {
		consult.findViewById(R.id.btn_pay).performClick();
		Intent pay = Screens.nextStarted(consult, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", pay.getAction());
		return pay;
	}

	/** The user comes back from the pay page and taps the dialog's finish. */
	private static void finishPaying() {
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
		Screens.idle(1500);
	}

	@Test
	public void fastConsultationIsPaidThenTheQuestionGoesToAFreeLawyer() throws Exception {
		Activity consult = fastConsultScreen();
		assertEquals("快速咨询", ((TextView) consult.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("支付30元，立即咨询", ((TextView) consult.findViewById(R.id.btn_pay)).getText().toString());
		assertTrue(Screens.describe(consult).contains("快速咨询每次30元"));

		Screens.type(consult, R.id.edittext_consult, "被公司辞退了，\n能要求赔偿吗？");
		assertTrue(Screens.payPage(submit(consult)).contains("¥30"));
		// unpaid, finish leaves the user on the consult screen
		finishPaying();
		assertNull(Screens.nextStarted(consult, 300));
		assertFalse(consult.isFinishing());

		Intent pay = submit(consult);
		assertTrue(backend.server.pay(pay.getIntExtra("extra_order_id", 0)));
		finishPaying();
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_LIST_USER", Screens.nextStarted(consult, 3000).getAction());
		// the starred lawyer with the most sales is free first, and gets the question
		assertEquals(Arrays.asList("被公司辞退了，能要求赔偿吗？"), new Peer("lean2003", 2003, "刘洋").textsFrom("lean1001"));
		// the chat finds the lawyer's name and photo among the cached strangers
		assertTrue(AppDelegate.getInstance().getRelationshipHelper().hasCachedLeanCloudId("lean2003"));
	}

	@Test
	public void withNoLawyerFreeItsMessageShows() throws Exception {
		// each of the four certified lawyers is in a paid fast consultation already (orders 1 to 4)
		String sid = QuestionsTest.sid(backend.server, "13800000001", 1);
		for (int i = 0; i < 4; i++) {
			Screens.call(backend.server, "POST", "orders/fast_services", "sid=" + sid + "&context=question" + i);
			assertTrue(backend.server.pay(i + 1));
		}
		Activity consult = fastConsultScreen();
		Screens.type(consult, R.id.edittext_consult, "合同违约怎么办？");
		consult.findViewById(R.id.btn_pay).performClick();
		Screens.idle(2000);
		assertTrue(Screens.dialogText().contains("[暂时没有匹配的律师，请稍后再试]"));
		assertNull(Screens.nextStarted(consult, 300));
		assertTrue(!consult.isFinishing());
		// no fifth order was made
		assertFalse(backend.server.pay(5));
	}
}
