package com.meldero.law.relationship;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older lawyer detail (ACTIVITY_LAWYER_INFO_DETAIL → relationship.ActivityLawyerInfoDetails_). */
@RunWith(RobolectricTestRunner.class)
public class LawyerInfoDetailsTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Test
	public void showsTheLawyer() throws Exception {
		Screens.signIn("13800000001", false);

		Activity detail = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL")
				.putExtra("extra_relation_uid", 2001));
		assertTrue(detail instanceof ActivityLawyerInfoDetails_);
		Screens.idle(1500);
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[张伟]") && shown.contains("[2001]") && shown.contains("[北京]")
				&& shown.contains("[执业律师]") && shown.contains("[4.8]"));

	}
}
