package com.meldero.law.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.MainActivity_;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat tests share: the backend stand-in per test, a login through the login screen,
 * the chat opened as the other screens open it, and the screens closed after the test (their
 * receivers are process-wide, so open screens of one test would take part in the next).
 */
abstract class ChatTestBase {

	static final String USER_LEAN_ID = "lean1001";
	static final String LAWYER_LEAN_ID = "lean2001";

	@Rule
	public final Screens.Backend backend = new Screens.Backend();
	private final List<Activity> opened = new ArrayList<Activity>();

	@After
	public void closeScreensAndStopServer() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			if (!opened.get(i).isDestroyed()) {
				close(opened.get(i));
			}
		}
	}

	/** Takes the screen through pause, stop and destroy, as Android does when it goes away. */
	static void close(Activity activity) {
		Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnDestroy(activity);
	}

	/** Keeps the screen to close it after the test. */
	<T extends Activity> T track(T activity) {
		opened.add(activity);
		return activity;
	}

	/** Logs in through the login screen (role 1 user, 2 lawyer) and returns the main screen. */
	MainActivity_ login(int role, String mobile) {
		Activity login = track(Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LOGIN")
				.putExtra("extra_login_type", role)));
		Screens.type(login, R.id.edt_name, mobile);
		Screens.type(login, R.id.edt_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = track(Screens.follow(login));
		assertTrue(main instanceof MainActivity_);
		Screens.idle(1000);
		return (MainActivity_) main;
	}

	/** Opens the chat with the talker as the notification and the detail screens do. */
	Activity openChat(String talkerId, String talkerName) {
		Activity chat = track(Screens.start(new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL")
				.putExtra("talker_id", talkerId).putExtra("talker_name", talkerName)));
		Screens.idle(1000);
		return chat;
	}

	/** Types the text into the chat's field and taps send. */
	static void sendText(Activity chat, String text) {
		Screens.type(chat, R.id.edt_message, text);
		chat.findViewById(R.id.btn_send_message).performClick();
		Screens.idle(1500);
	}

	/** The rows of the chat's message list: the list's own row views where it shows them. */
	static List<View> rows(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.list_message);
		List<View> rows = new ArrayList<View>();
		int first = list.getFirstVisiblePosition();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			int child = i - first;
			rows.add(child >= 0 && child < list.getChildCount() ? list.getChildAt(child)
					: list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The chat's last row. */
	static View last(Activity chat) {
		List<View> rows = rows(chat);
		return rows.get(rows.size() - 1);
	}

	/** The text bubble of a row, or null when it shows no text. */
	static TextView textOf(View row) {
		TextView text = (TextView) row.findViewById(R.id.text_message_content);
		return text != null && text.getVisibility() == View.VISIBLE ? text : null;
	}

	/** Whether the row is a sent one (it has the resend/status button). */
	static boolean isSent(View row) {
		return row.findViewById(R.id.btn_resend_message) != null;
	}
}
