package com.meldero.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Activity throughGuide() {
		Activity loading = Screens.launch();
		assertTrue(loading instanceof ActivityLoading_);
		Activity guide = Screens.follow(loading);
		assertTrue(guide instanceof ActivityGuide);
		guide.findViewById(R.id.btn_guide_start).performClick();
		Activity again = Screens.follow(guide);
		assertTrue(again instanceof ActivityLoading_);
		return Screens.follow(again);
	}

	@Test
	public void firstStartShowsGuideThenRoleChoice() {
		assertTrue(throughGuide() instanceof ActivityLoginChoose_);
	}

	@Test
	public void laterStartWithoutUserGoesStraightToRoleChoice() {
		throughGuide();
		Activity loading = Screens.launch();
		assertTrue(Screens.follow(loading) instanceof ActivityLoginChoose_);
	}

	@Test
	public void roleChoiceOpensLoginForEachRole() {
		Activity choose = throughGuide();
		choose.findViewById(R.id.btn_login_by_user).performClick();
		Intent user = Screens.nextStarted(choose, 1000);
		assertEquals(1, user.getIntExtra("extra_login_type", 0));
		assertTrue(Screens.start(user) instanceof ActivityLogin_);
		choose.findViewById(R.id.btn_login_by_lawyer).performClick();
		Intent lawyer = Screens.nextStarted(choose, 1000);
		assertEquals(2, lawyer.getIntExtra("extra_login_type", 0));
		assertTrue(Screens.start(lawyer) instanceof ActivityLogin_);
	}

	@Test
	public void registerAgreementLinkShowsLicense() {
		Activity choose = throughGuide();
		choose.findViewById(R.id.btn_login_by_user).performClick();
		Activity login = Screens.follow(choose);
		login.findViewById(R.id.textView_to_register).performClick();
		Activity register = Screens.follow(login);
		assertTrue(register instanceof ActivityRegister_);
		register.findViewById(R.id.textView_register_agreement).performClick();
		Activity agreement = Screens.follow(register);
		WebView webView = (WebView) agreement.findViewById(R.id.webView_agreement);
		assertEquals("file:///android_asset/license.html", shadowOf(webView).getLastLoadedUrl());
	}
}
