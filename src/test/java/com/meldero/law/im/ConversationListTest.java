package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.MainActivity_;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.im.ui.ActivityConversationDetail_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversation list, tab 0 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends ChatTestBase {

	/** The row of the talker in the list (below the questions header), or null. */
	private static View rowOf(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView talker = (TextView) list.getChildAt(i).findViewById(R.id.tv_talker_name);
			if (talker != null && name.contentEquals(talker.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/**
	 * Messages arriving on the main screen make one row
	 * per talker with a message and the unread count, and a notification; opening the
	 * conversation clears its count.
	 */
	@Test
	public void eachConversationShowsItsUnreadCountUntilOpened() throws Exception {
		Gallery.install();
		MainActivity_ main = login(1, "13800000001");
		Peer zhang = new Peer(LAWYER_LEAN_ID, 2001, "张伟");
		Peer wang = new Peer("lean2002", 2002, "王芳");
		zhang.sendText(USER_LEAN_ID, "您好");
		zhang.sendText(USER_LEAN_ID, "请把合同发给我看看");
		wang.sendImage(USER_LEAN_ID, Gallery.picture(0xFF6A1B9A, 200, 200).getAbsolutePath());
		Screens.idle(2000);

		ListView list = (ListView) main.findViewById(R.id.listview_conversations);
		View zhangRow = rowOf(list, "张伟");
		View wangRow = rowOf(list, "王芳");
		// which of 张伟's two messages his row shows is left to SQLite's "group by" in the given view
		assertEquals("2", text(zhangRow, R.id.tv_unread_message_count));
		assertEquals("[图片]", text(wangRow, R.id.tv_latest_message));
		assertEquals("1", text(wangRow, R.id.tv_unread_message_count));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(1000);
		assertEquals("[图片]", notification.tickerText.toString());

		int position = list.getFirstVisiblePosition() + list.indexOfChild(zhangRow);
		list.performItemClick(zhangRow, position, list.getItemIdAtPosition(position));
		Activity chat = track(Screens.follow(main));
		assertTrue(chat instanceof ActivityConversationDetail_);
		Screens.idle(1000);
		assertTrue(Screens.describe(chat).contains("[请把合同发给我看看]"));
		assertEquals(null, shadowOf(nm).getNotification(1000));

		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		close(chat);
		Screens.idle(500);
		assertEquals("", text(rowOf(list, "张伟"), R.id.tv_unread_message_count));
		assertEquals("1", text(rowOf(list, "王芳"), R.id.tv_unread_message_count));
	}
}
