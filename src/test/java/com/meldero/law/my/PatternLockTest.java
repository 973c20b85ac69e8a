package com.meldero.law.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;

import com.meldero.law.AppDelegate;
import com.meldero.law.CGSharedPreferenceImpl;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.law.utils.CGLockPatternUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

/**
 * The pattern lock: switched on in the settings by drawing a pattern twice, asked for at the next
 * start (a failed unlock does not pass), "forgot" logs in again and clears it, and switching it off
 * asks for it first.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

	private static final String PATTERN = "0125";

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screens.signIn("13800000001", false);
		// a later start: past the guide
		CGSharedPreferenceImpl cgsp = AppDelegate.getInstance().getSharedPreference();
		cgsp.setNonFirstLaunched(false);
		cgsp.setVersionCode(1);
	}

	/** Draws the cells in order on the lock screen and confirms. */
	private static void draw(Activity lock, String cells) {
		View root = lock.getWindow().getDecorView();
		for (char c : cells.toCharArray()) {
			root.findViewWithTag("cell" + c).performClick();
		}
		root.findViewWithTag("confirm").performClick();
	}

	/** The lock screen the activity started for a result, brought up. */
	private static Activity lockScreen(Activity from, ShadowActivity.IntentForResult[] started) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LockPatternActivity.class.getName(), next.intent.getComponent().getClassName());
		started[0] = next;
		return Screens.start(next.intent);
	}

	/** Hands the lock screen's result back to the screen that asked. */
	private static void giveBack(Activity from, ShadowActivity.IntentForResult request, Activity lock) {
		shadowOf(from).receiveResult(request.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
	}

	/** Settings: the lock box, a pattern drawn twice; returns the settings screen. */
	private Activity switchOn() {
		Activity setting = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_SETTING"));
		setting.findViewById(R.id.checkbox_create_pattern).performClick();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		Activity create = lockScreen(setting, request);
		assertEquals(1003, request[0].requestCode);
		draw(create, PATTERN);
		draw(create, PATTERN);
		assertTrue(create.isFinishing());
		giveBack(setting, request[0], create);
		assertTrue(CGLockPatternUtil.isPatternLockOn());
		// kept where other apps cannot read it: nothing on the shared storage
		assertFalse(new File(CGFileUtil.ROOT + ".lock_pattern").exists());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.vg_modify_pattern).getVisibility());
		return setting;
	}

	/** A new start of the app: the loading screen asks for the pattern. */
	private static Activity startAsks(ShadowActivity.IntentForResult[] request, Activity[] loading) {
		loading[0] = Screens.launch();
		Screens.idle(1500);
		Activity compare = lockScreen(loading[0], request);
		assertEquals(1000, request[0].requestCode);
		return compare;
	}

	@Test
	public void switchedOnItIsAskedAtTheNextStartAndOnlyTheRightPatternPasses() {
		switchOn();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		Activity[] loading = new Activity[1];
		// an unlock that fails or is left closes the start without the main screen
		startAsks(request, loading);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		shadowOf(loading[0]).receiveResult(request[0].intent, Activity.RESULT_CANCELED, null);
		assertTrue(loading[0].isFinishing());
		assertNull(Screens.nextStarted(loading[0], 300));
		Activity compare = startAsks(request, loading);
		draw(compare, PATTERN);
		assertTrue(compare.isFinishing());
		giveBack(loading[0], request[0], compare);
		assertEquals("com.meldero.law.action.ACTIVITY_MAIN", Screens.nextStarted(loading[0], 1000).getAction());
	}

	@Test
	public void forgotPatternLogsInAgainAndClearsIt() {
		switchOn();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		Activity[] loading = new Activity[1];
		Activity compare = startAsks(request, loading);
		compare.getWindow().getDecorView().findViewWithTag("forgot").performClick();
		Intent toLogin = Screens.nextStarted(compare, 1000);
		assertTrue(toLogin.getBooleanExtra("extra_forgot_pattern", false));
		Activity login = Screens.start(toLogin);
		// drop the starts seen so far, so that the next one is the login's
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		Screens.type(login, R.id.edt_name, "13800000001");
		Screens.type(login, R.id.edt_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent main = Screens.nextStarted(login, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_MAIN", main.getAction());
		assertFalse(CGLockPatternUtil.isPatternLockOn());
	}

	@Test
	public void switchingOffAsksForThePatternFirst() {
		Activity setting = switchOn();
		CompoundButton box = (CompoundButton) setting.findViewById(R.id.checkbox_create_pattern);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		// left without the pattern: the lock stays on and the box checked
		box.performClick();
		lockScreen(setting, request);
		assertEquals(1002, request[0].requestCode);
		shadowOf(setting).receiveResult(request[0].intent, Activity.RESULT_CANCELED, null);
		assertTrue(CGLockPatternUtil.isPatternLockOn());
		assertTrue(box.isChecked());
		box.performClick();
		Activity compare = lockScreen(setting, request);
		draw(compare, PATTERN);
		giveBack(setting, request[0], compare);
		assertFalse(CGLockPatternUtil.isPatternLockOn());
		assertEquals(View.GONE, setting.findViewById(R.id.vg_modify_pattern).getVisibility());
	}
}
