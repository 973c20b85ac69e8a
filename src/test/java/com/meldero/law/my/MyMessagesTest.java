package com.meldero.law.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: the notices of the backend, brought in by the inbox pushes, newest first and a page at
 * a time; the "my" tab's badge for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

	private static final String NOTICE = "com.meldero.law.push.NOTICE";

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() {
		AppDelegate.getInstance().getSharedPreference().setNonFirstLogin();
	}

	/** The titles the list shows, top to bottom. */
	private static List<String> titles(Activity messages) {
		ListView list = (ListView) messages.findViewById(R.id.listView_my_info_my_messages);
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.textView_myinfo_messages_title)).getText().toString());
		}
		return titles;
	}

	/** Idles until the list shows this many notices (the load runs in the background), at most 5 s. */
	private static List<String> titlesOnceThere(Activity messages, int count) {
		long end = System.currentTimeMillis() + 5000;
		List<String> shown = titles(messages);
		while (shown.size() != count && System.currentTimeMillis() < end) {
			Screens.idle(100);
			shown = titles(messages);
		}
		// and the broadcasts sent after the load
		Screens.idle(200);
		return shown;
	}

	/** The list's last row: XListView's 查看更多 footer. */
	private static View footer(Activity messages) {
		ListView list = (ListView) messages.findViewById(R.id.listView_my_info_my_messages);
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void noticesAreListedNewestFirstAPageAtATimeAndTheBadgeClearsOnceRead() {
		Activity main = Screens.login(1, "13800000001");
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(500);
		View badge = main.findViewById(R.id.menuview_setting_my_messages).findViewById(R.id.menu_view_badge);
		assertEquals(View.GONE, badge.getVisibility());

		// the seed has two notices for users; 21 more come, the last with its push
		String push = null;
		for (int i = 1; i <= 21; i++) {
			push = backend.server.addNotice("user", "通知" + i, "第" + i + "条通知");
		}
		assertTrue(PushService.deliver(main, "user", NOTICE, push));
		Screens.idle(300);
		assertEquals(View.VISIBLE, badge.getVisibility());

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(10003);
		Activity messages = Screens.start(shadowOf(n.contentIntent).getSavedIntent());
		List<String> shown = titlesOnceThere(messages, 20);
		assertEquals(20, shown.size());
		assertEquals("通知21", shown.get(0));
		assertEquals("通知2", shown.get(19));
		Screens.idle(300);
		assertEquals(View.GONE, badge.getVisibility());
		assertNull(shadowOf(nm).getNotification(10003));

		// 查看更多: the rest, the oldest last; then nothing more
		footer(messages).performClick();
		shown = titlesOnceThere(messages, 23);
		assertEquals(23, shown.size());
		assertEquals("通知1", shown.get(20));
		assertEquals("春节服务安排", shown.get(21));
		assertEquals("欢迎使用律师咨询", shown.get(22));
		footer(messages).performClick();
		Screens.idle(1000);
		assertEquals(messages.getString(R.string.str_common_no_more_data), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer(messages).findViewById(R.id.xlistview_footer_content).getVisibility());

		// a notice pushed while the list is open comes in on top
		assertTrue(PushService.deliver(main, "user", NOTICE, backend.server.addNotice("user", "律师回复提醒", "您的问题有了新的回答。")));
		shown = titlesOnceThere(messages, 24);
		assertEquals(24, shown.size());
		assertEquals("律师回复提醒", shown.get(0));
		assertFalse(shown.contains("执业证更新提醒"));
	}
}
