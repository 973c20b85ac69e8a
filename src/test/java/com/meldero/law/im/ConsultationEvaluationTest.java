package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.orders.ActivityComment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lawyer ends the consultation in the chat; the user goes from the chat's evaluation row to the order and evaluates it. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationEvaluationTest extends ChatTestBase {

	@Test
	public void endedConsultationLeadsTheUserToEvaluateTheOrder() throws Exception {
		login(2, "13900000001");
		Activity lawyerChat = openChat(USER_LEAN_ID, "李明");
		lawyerChat.findViewById(R.id.ll_complete_service).performClick();
		Screens.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		// both bars go, and stay gone when the chat is opened again
		assertEquals(View.GONE, lawyerChat.findViewById(R.id.vg_edit_bar).getVisibility());
		assertEquals(View.GONE, lawyerChat.findViewById(R.id.ll_complete_service).getVisibility());
		close(lawyerChat);
		Activity again = openChat(USER_LEAN_ID, "李明");
		assertEquals(View.GONE, again.findViewById(R.id.vg_edit_bar).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.ll_complete_service).getVisibility());
		close(again);

		// the user's client gets the lawyer's message when it opens at login
		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");
		TextView evaluate = null;
		for (View row : rows(chat)) {
			TextView t = (TextView) row.findViewById(R.id.go_to_evaluation_message_content);
			if (t != null && t.getVisibility() == View.VISIBLE) {
				evaluate = t;
			}
		}
		assertNotNull(Screens.describe(chat), evaluate);
		assertEquals("本次咨询已结束，请对律师的服务做出评价", evaluate.getText().toString());

		evaluate.performClick();
		Activity orders = track(Screens.follow(chat));
		Screens.idle(1500);
		String shown = Screens.describe(orders);
		assertTrue(shown, shown.contains("[张伟]") && shown.contains("[在线咨询]") && shown.contains("[去评价]"));
		Screens.clickText(orders.getWindow().getDecorView(), "去评价");
		Activity comment = track(Screens.follow(orders));
		assertTrue(comment instanceof ActivityComment_);
		Screens.type(comment, R.id.edittext_comment, "咨询很耐心");
		((android.widget.RadioButton) comment.findViewById(R.id.rbtn_1)).setChecked(true);
		comment.findViewById(R.id.btn_right).performClick();
		Screens.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		assertTrue(comment.isFinishing());
		Screens.idle(1500);
		// the evaluated consultation leaves the open orders; 刘洋's, still to evaluate, stays
		shown = Screens.describe(orders);
		assertTrue(shown, !shown.contains("[张伟]") && shown.contains("[刘洋]"));
	}
}
