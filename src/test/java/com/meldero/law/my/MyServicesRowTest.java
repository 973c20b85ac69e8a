package com.meldero.law.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.enterprise.ActivityLawyerServicesV5_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "my services" row of a lawyer's my tab opens his own services. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesRowTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Test
	public void lawyerOpensHisServicesFromTheMyTab() {
		Activity main = Screens.login(2, "13900000001");
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1000);
		View row = main.findViewById(R.id.view_my_services);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		Activity mine = Screens.follow(main);
		assertTrue(mine instanceof ActivityLawyerServicesV5_);
		Screens.idle(1500);
		String shown = Screens.describe(mine);
		assertTrue(shown, shown.contains("[电话咨询]") && shown.contains("[律师函]"));
	}
}
