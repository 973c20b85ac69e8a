package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.meldero.law.ActivityLoginChoose_;
import com.meldero.law.AppDelegate;
import com.meldero.law.MainActivity_;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Commands that the server sends over IM from the client "diablo". */
@RunWith(RobolectricTestRunner.class)
public class SystemCommandTest extends ChatTestBase {

	private final Peer diablo = new Peer("diablo", 0, "diablo");

	private void command(String json) {
		AVIMMessage message = new AVIMMessage();
		message.setContent(json);
		diablo.send(USER_LEAN_ID, message);
		Screens.idle(1000);
	}

	/** "kill", "forceToExit" and "block" each log the user out and end on the role choice. */
	@Test
	public void killForceToExitAndBlockEndOnTheRoleChoice() {
		String[][] commands = {
				{ "{\"shell\":\"kill\",\"target\":\"lean1001\",\"timestamp\":" + (System.currentTimeMillis() + 60000) + "}",
						"msg_forced_to_logout" },
				{ "{\"shell\":\"forceToExit\"}", "msg_forced_to_logout" },
				{ "{\"shell\":\"block\"}", "str_account_blocked" } };
		for (String[] c : commands) {
			MainActivity_ main = login(1, "13800000001");
			command(c[0]);
			int message = c[1].equals("str_account_blocked") ? R.string.str_account_blocked : R.string.msg_forced_to_logout;
			String shown = Screens.dialogText();
			assertTrue(c[0] + ": " + shown, shown != null && shown.contains(main.getString(message)));
			Dialog dialog = ShadowDialog.getLatestDialog();
			Screens.clickText(dialog.getWindow().getDecorView(), main.getString(R.string.btn_sure));
			Activity next = track(Screens.follow(main));
			assertTrue(next instanceof ActivityLoginChoose_);
			assertNull(AppDelegate.getInstance().getSharedPreference().getUserInfo());
		}
	}

	/** A "kill" meant for another client, or older than this login, leaves the user logged in. */
	@Test
	public void killForAnotherClientOrAnEarlierLoginIsIgnored() {
		MainActivity_ main = login(1, "13800000001");
		command("{\"shell\":\"kill\",\"target\":\"lean1002\",\"timestamp\":" + (System.currentTimeMillis() + 60000) + "}");
		command("{\"shell\":\"kill\",\"target\":\"lean1001\",\"timestamp\":" + (System.currentTimeMillis() - 60000) + "}");
		assertNull(Screens.dialogText());
		assertEquals("李明", AppDelegate.getInstance().getSharedPreference().getUserInfo().getName());
		assertNull(Screens.nextStarted(main, 500));
	}
}
