package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user asks 王芳 (2002) for a one-to-one consultation from her detail screen and
 * waits; her app shows the request, she confirms or rejects, and the user pays and chats, sees the
 * rejection, or cancels while waiting. Both apps run in this one process in turns: before each turn
 * the other phone's IM client goes offline, and a client gets what waited for it when it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOneConsultationTest extends ChatTestBase {

	/** The other phone's turn: this one's IM client goes offline, then the other one logs in. */
	private Activity turn(int role, String mobile) {
		IMProxyImplV3.getProxy().logoutLeanCloud(false);
		return login(role, mobile);
	}

	/** From the lawyer's detail screen, the consult button opens the next screen. */
	private Activity consult() {
		Activity detail = track(Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2")
				.putExtra("extra_relation_uid", 2002)));
		Screens.idle(1500);
		detail.findViewById(R.id.btn_consult).performClick();
		Activity next = track(Screens.follow(detail));
		Screens.idle(1500);
		return next;
	}

	/** The lawyer's app, at login, shows the request (the server's id); the lawyer answers it with the button. */
	private void lawyerAnswers(int consultationId, int button, String toast) {
		Activity main = turn(2, "13900000002");
		Activity response = track(Screens.follow(main));
		assertEquals(consultationId, response.getIntent().getBundleExtra("extra_fragment_args").getInt("consultationId"));
		assertTrue(Screens.describe(response), Screens.describe(response).contains("[用户 李明 向您发起一对一咨询，是否接受？]"));
		response.findViewById(button).performClick();
		Screens.idle(1500);
		assertTrue(response.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The pay button opens the order's pay page; back from it, the user taps the dialog's finish. */
	private static Intent payStep(Activity waiting) {
		waiting.findViewById(R.id.btn_pay).performClick();
		Intent pay = Screens.nextStarted(waiting, 3000);
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", pay.getAction());
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
		Screens.idle(1500);
		return pay;
	}

	@Test
	public void confirmedRequestIsPaidAndTheChatOpensOnBothSides() throws Exception {
		login(1, "13800000001");
		Activity waiting = consult();
		assertTrue(Screens.describe(waiting), Screens.describe(waiting).contains("[等待律师接受]"));

		lawyerAnswers(1, R.id.btn_ok, "您已接受咨询，请等待用户付款");

		// back on the user's phone the confirmation turns the wait into the payment
		turn(1, "13800000001");
		assertEquals(View.GONE, waiting.findViewById(R.id.ll_waiting).getVisibility());
		assertTrue(Screens.describe(waiting), Screens.describe(waiting).contains("[律师已接受，请支付]"));
		// unpaid, finish shows the pay-failed toast and nothing opens; paid, the order list opens
		Intent pay = payStep(waiting);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.nextStarted(waiting, 300));
		assertTrue(backend.server.pay(pay.getIntExtra("extra_order_id", 0)));
		payStep(waiting);
		Intent orders = Screens.nextStarted(waiting, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_LIST_USER", orders.getAction());
		assertTrue(waiting.isFinishing());

		// the consult button now opens the chat, with the lawyer's greeting and the edit bar
		Activity chat = consult();
		assertTrue(Screens.describe(chat), Screens.describe(chat).contains("[您好，我已收到您的咨询，请描述您的问题。]"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.vg_edit_bar).getVisibility());
		sendText(chat, "我想咨询劳动合同");

		// the lawyer's chat with the user: the text, the edit bar and the bar to complete the service
		turn(2, "13900000002");
		Activity lawyerChat = openChat(USER_LEAN_ID, "李明");
		assertTrue(Screens.describe(lawyerChat), Screens.describe(lawyerChat).contains("[我想咨询劳动合同]"));
		assertEquals(View.VISIBLE, lawyerChat.findViewById(R.id.vg_edit_bar).getVisibility());
		assertEquals(View.VISIBLE, lawyerChat.findViewById(R.id.ll_complete_service).getVisibility());
	}

	@Test
	public void userCancelsWhileWaitingAndSeesTheRejectionOfTheNextRequest() throws Exception {
		login(1, "13800000001");
		Activity waiting = consult();
		waiting.findViewById(R.id.btn_cancel).performClick();
		Screens.idle(1500);
		assertTrue(waiting.isFinishing());

		// the lawyer, offline meanwhile, gets the withdrawn request 1 and request 2: only 2 shows
		waiting = consult();
		lawyerAnswers(2, R.id.btn_cancel, "您已拒绝本次咨询");

		turn(1, "13800000001");
		assertTrue(Screens.dialogText(), Screens.dialogText().contains("律师暂时无法接受咨询"));
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Screens.idle(300);
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void failedCheckOfAnAcceptanceIsShownToTheLawyer() throws Exception {
		login(1, "13800000001");
		consult();
		Activity response = track(Screens.follow(turn(2, "13900000002")));
		// the server goes out of reach before the lawyer accepts
		System.setProperty("law.server", "http://127.0.0.1:1");
		response.findViewById(R.id.btn_ok).performClick();
		Screens.idle(1500);
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
