package com.meldero.law.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meldero.law.ButtonTabBar2;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cooperation lawyer (13900000002, in the seed's companyLawyers) and his enterprise-catalogue services. */
@RunWith(RobolectricTestRunner.class)
public class LawyerEnterpriseServicesTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Test
	public void cooperationLawyerAddsCatalogueService() throws Exception {
		Screens.signIn("13900000002", true);

		Activity mine = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.meldero.law.enterprise.ActivityLawyerServicesV5_"));
		Screens.idle(1500);
		ButtonTabBar2 tabs = (ButtonTabBar2) mine.findViewById(R.id.bottom_tab_bar2_lawyer_service_v5);
		// a cooperation lawyer gets the personal / enterprise tabs
		assertEquals(View.VISIBLE, tabs.getVisibility());
		Screens.clickText(tabs, "企业服务");
		Screens.idle(1500);
		String shown = Screens.describe(mine);
		assertTrue(shown, shown.contains("[企业常年法律顾问]") && shown.contains("[合同审查]") && !shown.contains("[劳动用工合规]"));

		Screens.clearClickGuard();
		mine.getWindow().getDecorView().findViewById(R.id.btn_right).performClick();
		Activity types = Screens.follow(mine);
		Screens.idle(1000);
		((ListView) types.findViewById(R.id.list_subjects_main)).performItemClick(null, 1, 2);
		Screens.idle(1500);
		ListView catalogue = (ListView) types.findViewById(R.id.list_subjects_sub);
		shown = Screens.describe(types);
		assertTrue(shown, shown.contains("[律师函]") && shown.contains("[劳动用工合规]"));
		Screens.clearClickGuard();
		Screens.clickText(catalogue, "劳动用工合规");
		Activity add = Screens.follow(types);
		Screens.idle(500);
		shown = Screens.describe(add);
		// the catalogue's price (floored) and description come along
		assertTrue(shown, shown.contains("[劳动用工合规]") && shown.contains("[5600]") && shown.contains("[梳理劳动合同与规章制度，处理劳动争议。]"));
		Screens.clearClickGuard();
		add.getWindow().getDecorView().findViewById(R.id.btn_right).performClick();
		Screens.idle(1500);
		assertTrue(add.isFinishing());
		assertTrue(types.isFinishing());

		// the list refreshed by the broadcast shows the new enterprise service
		Screens.idle(1500);
		shown = Screens.describe(mine);
		assertTrue(shown, shown.contains("[劳动用工合规]") && shown.contains("[企业常年法律顾问]"));
	}
}
