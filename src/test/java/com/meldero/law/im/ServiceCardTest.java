package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The lawyer sends a service card from the chat; the user's chat shows it and opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCardTest extends ChatTestBase {

	@Test
	public void lawyerSendsServiceCardAndUserOpensIt() {
		login(2, "13900000001");
		Activity lawyerChat = openChat(USER_LEAN_ID, "李明");
		View ball = ReflectionHelpers.getField(lawyerChat, "mFloatDragBall");
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Activity services = track(Screens.follow(lawyerChat));
		Screens.idle(1500);
		ListView list = (ListView) services.findViewById(R.id.listView_lawyer_services_v5);
		int row = 0;
		while (!"合同审查".equals(((TextView) list.getAdapter().getView(row, null, list)
				.findViewById(R.id.textView_lawyer_services_item_name)).getText().toString())) {
			row++;
		}
		list.performItemClick(null, row, 0);
		Intent open = Screens.nextStarted(services, 1000);
		Activity details = track(Screens.start(open));
		Screens.idle(1500);
		View send = details.findViewById(R.id.btn_send_service);
		assertTrue(send.isShown());
		send.performClick();
		Screens.idle(1500);
		assertTrue(details.isFinishing());
		// the details hand their result back, and the services list closes with them
		shadowOf(services).receiveResult(open, shadowOf(details).getResultCode(), null);
		assertTrue(services.isFinishing());
		close(lawyerChat);

		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");
		View card = null;
		for (View r : rows(chat)) {
			View c = r.findViewById(R.id.service_message_content);
			if (c != null && c.getVisibility() == View.VISIBLE) {
				card = c;
			}
		}
		assertNotNull(Screens.describe(chat), card);
		assertEquals("合同审查", ((TextView) card.findViewById(R.id.tv_service_name)).getText().toString());
		card.performClick();
		Activity shown = track(Screens.follow(chat));
		Screens.idle(1500);
		assertEquals("合同审查", ((TextView) shown.findViewById(R.id.textView_lawyer_services_detail_left)).getText().toString());
		assertTrue(shown.findViewById(R.id.btn_buy_service).isShown());
	}
}
