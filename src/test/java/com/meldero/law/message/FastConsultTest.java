package com.meldero.law.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fast consultation from the home tab: its amount comes from the backend, submitting it
 * matches a free lawyer and opens the chat with the question (tested up to the chat's intent).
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

	@Test
	public void fastConsultationMatchesAFreeLawyerAndOpensTheChat() {
		Activity consult = fastConsultScreen();
		assertEquals("快速咨询", ((TextView) consult.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("支付30元，立即咨询", ((TextView) consult.findViewById(R.id.btn_pay)).getText().toString());
		assertTrue(Screens.describe(consult).contains("快速咨询每次30元"));

		Screens.type(consult, R.id.edittext_consult, "被公司辞退了，\n能要求赔偿吗？");
		consult.findViewById(R.id.btn_pay).performClick();
		Intent chat = Screens.nextStarted(consult, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL", chat.getAction());
		// the starred lawyer with the most sales is free first
		assertEquals("lean2003", chat.getStringExtra("talker_id"));
		assertEquals("刘洋", chat.getStringExtra("talker_name"));
		assertEquals(2003, chat.getIntExtra("talker_uid", 0));
		assertEquals("被公司辞退了，能要求赔偿吗？", chat.getStringExtra("extra_fast_question"));
		assertTrue(consult.isFinishing());
		// the chat finds the lawyer's name and photo among the cached strangers
		assertTrue(AppDelegate.getInstance().getRelationshipHelper().hasCachedLeanCloudId("lean2003"));
	}

	@Test
	public void withNoLawyerFreeItsMessageShows() throws Exception {
		// each of the three certified lawyers is in a fast consultation already
		String sid = QuestionsTest.sid(backend.server, "13800000001", 1);
		for (int i = 0; i < 3; i++) {
			Screens.call(backend.server, "POST", "orders/fast_services", "sid=" + sid + "&context=question" + i);
		}
		Activity consult = fastConsultScreen();
		Screens.type(consult, R.id.edittext_consult, "合同违约怎么办？");
		consult.findViewById(R.id.btn_pay).performClick();
		Screens.idle(2000);
		assertTrue(Screens.dialogText().contains("[暂时没有匹配的律师，请稍后再试]"));
		assertNull(Screens.nextStarted(consult, 300));
		assertTrue(!consult.isFinishing());
	}
}
