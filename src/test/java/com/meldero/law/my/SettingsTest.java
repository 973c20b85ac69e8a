package com.meldero.law.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.ActivityLoginChoose_;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Logs the seed user in through the login screen, opens the "my" tab and its settings row. */
	private Activity settingsAfterLogin() {
		Activity main = Screens.login(1, "13800000001");
		assertNotNull(AppDelegate.getInstance().getSharedPreference().getUserInfo());
		// the "my" tab is the bar's last one
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1000);
		assertEquals("李明", ((TextView) main.findViewById(R.id.textview_my_info_name)).getText().toString());
		assertEquals("1001", ((TextView) main.findViewById(R.id.textview_my_info_uid)).getText().toString());
		main.findViewById(R.id.menuview_setting_set).performClick();
		Activity setting = Screens.follow(main);
		assertTrue(setting instanceof ActivitySetting_);
		return setting;
	}

	private static void signIn(final String pwd) throws Exception {
		Screens.inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().signIn("13800000001", pwd, false);
				return null;
			}
		});
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		Activity setting = settingsAfterLogin();
		setting.findViewById(R.id.textview_modify_pwd).performClick();
		Activity modify = Screens.follow(setting);
		assertTrue(modify instanceof ActivitySettingModifyPassWord_);
		Screens.type(modify, R.id.edt_cg_setting_modify_pwd_old, "123456");
		Screens.type(modify, R.id.edt_cg_setting_modify_pwd_new, "654321");
		Screens.type(modify, R.id.edt_cg_setting_modify_pwd_sure, "654321");
		modify.findViewById(R.id.btn_setting_modify_pwd_sure).performClick();
		Intent login = Screens.nextStarted(modify, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_LOGIN", login.getAction());
		assertEquals(1, login.getIntExtra("extra_login_type", 0));
		try {
			signIn("123456");
			fail("the old password still logs in");
		} catch (ExecutionException expected) {
		}
		signIn("654321");
	}

	@Test
	public void signOutEndsOnRoleChoiceWithTheUserCleared() {
		Activity setting = settingsAfterLogin();
		setting.findViewById(R.id.textview_sign_out).performClick();
		Screens.idle(200);
		assertTrue(Screens.dialogText().contains(setting.getString(R.string.notice_sign_out)));
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		Activity next = Screens.follow(setting);
		assertTrue(next instanceof ActivityLoginChoose_);
		assertTrue(setting.isFinishing());
		assertNull(AppDelegate.getInstance().getSharedPreference().getUserInfo());
	}
}
