package com.meldero.law.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;
import com.umeng.fb.ConversationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "my" tab of a user: its rows open their screens, about shows the version name, feedback
 * opens the feedback screen, and an answer's push lights the questions badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Logs the seed user in through the login screen and opens the "my" tab, the bar's last. */
	private static Activity myTab() {
		Activity main = Screens.login(1, "13800000001");
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1000);
		assertEquals("李明", ((TextView) main.findViewById(R.id.textview_my_info_name)).getText().toString());
		return main;
	}

	/** Taps the row and returns what it started; the pause keeps the double-tap guard out of the way. */
	private static Intent tap(Activity main, int row) {
		Screens.idle(100);
		main.findViewById(row).performClick();
		Intent started = Screens.nextStarted(main, 2000);
		if (started == null) {
			throw new AssertionError("the row started nothing");
		}
		return started;
	}

	@Test
	public void rowsOpenTheirScreensAboutShowsVersionFeedbackOpens() {
		Activity main = myTab();

		Intent profile = tap(main, R.id.linearlayout_my_info_top);
		assertEquals("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", profile.getAction());
		assertEquals(1001, profile.getIntExtra("extra_relation_uid", 0));
		assertTrue(profile.getBooleanExtra("extra_is_view_personnal_info", false));
		assertEquals("com.meldero.law.action.ACTIVITY_CASE_USER", tap(main, R.id.menuview_setting_case).getAction());
		assertEquals("com.meldero.law.action.ACTIVITY_QUESTIONS", tap(main, R.id.menuview_setting_my_questions).getAction());
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_LIST_USER", tap(main, R.id.menuview_setting_my_orders).getAction());
		Intent norm = tap(main, R.id.menuview_use_norm);
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", norm.getAction());
		assertEquals(main.getString(R.string.str_V2_use_norm_url), norm.getStringExtra("extra_webview_url"));
		assertTrue(Screens.start(tap(main, R.id.menuview_setting_my_messages)) instanceof ActivityMyInfoMyMessages_);
		assertTrue(Screens.start(tap(main, R.id.menuview_setting_set)) instanceof ActivitySetting_);

		Activity about = Screens.start(tap(main, R.id.menuview_setting_about_us));
		assertTrue(about instanceof ActivityAboutUs_);
		assertEquals("律师咨询 版本 1.0", ((TextView) about.findViewById(R.id.textview_ban_ben_note)).getText().toString());

		Activity feedback = Screens.start(tap(main, R.id.menuview_feedback));
		assertTrue(feedback instanceof ConversationActivity);
	}

	@Test
	public void answerPushLightsTheQuestionsBadge() {
		Activity main = myTab();
		View questionsBadge = main.findViewById(R.id.menuview_setting_my_questions).findViewById(R.id.menu_view_badge);
		// no unread answers on the server
		assertEquals(View.GONE, questionsBadge.getVisibility());
		main.sendBroadcast(new Intent("com.meldero.action.PUSH_ANSWER_UPDATE"));
		Screens.idle(200);
		assertEquals(View.VISIBLE, questionsBadge.getVisibility());
	}
}
