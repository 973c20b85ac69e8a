package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.meldero.law.AppDelegate;
import com.meldero.law.MainActivity_;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The IM session follows the account: a start with a stored user signs in to IM, signing out closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest extends ChatTestBase {

	private final Peer lawyer = new Peer(LAWYER_LEAN_ID, 2001, "张伟");

	@Test
	public void startWithStoredUserSignsInToImAndSignOutClosesIt() throws Exception {
		Screens.inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().signIn("13800000001", "123456", false);
				return null;
			}
		});
		assertFalse(lawyer.isOnline(USER_LEAN_ID));
		// the next start of the app, with the user stored
		AppDelegate.getInstance().init(RuntimeEnvironment.getApplication());
		Screens.idle(500);
		assertTrue(lawyer.isOnline(USER_LEAN_ID));

		// past the guide, as after the first start
		AppDelegate.getInstance().getSharedPreference().setNonFirstLaunched(false);
		AppDelegate.getInstance().getSharedPreference().setVersionCode(1);
		MainActivity_ main = track((MainActivity_) Screens.follow(track(Screens.launch())));
		lawyer.sendText(USER_LEAN_ID, "您好");
		Screens.idle(1000);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("您好", shadowOf(nm).getNotification(1000).tickerText.toString());

		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1000);
		main.findViewById(R.id.menuview_setting_set).performClick();
		Activity setting = track(Screens.follow(main));
		setting.findViewById(R.id.textview_sign_out).performClick();
		Screens.idle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		track(Screens.follow(setting));
		assertNull(AppDelegate.getInstance().getSharedPreference().getUserInfo());
		assertFalse(lawyer.isOnline(USER_LEAN_ID));
	}
}
