package com.meldero.law.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.http.LawyerServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** The lawyer's own services (ActivityLawyerServicesV5_): adding one through the name picker and the add screen. */
@RunWith(RobolectricTestRunner.class)
public class LawyerOwnServicesTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private static void clickRight(Activity activity) {
		Screens.clearClickGuard();
		activity.getWindow().getDecorView().findViewById(R.id.btn_right).performClick();
	}

	@Test
	public void lawyerAddsServiceAndPriceOutsideRangeIsRefused() throws Exception {
		Screens.signIn("13900000001", true);
		Activity mine = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.meldero.law.enterprise.ActivityLawyerServicesV5_"));
		Screens.idle(1500);
		String shown = Screens.describe(mine);
		// the lawyer sees his services on and off the shelf
		assertTrue(shown, shown.contains("[电话咨询]") && shown.contains("[合同审查]") && shown.contains("[律师函]"));

		clickRight(mine);
		Activity names = Screens.follow(mine);
		Screens.idle(1500);
		LawyerServicesTest.clickRow((ListView) names.findViewById(R.id.cgListView_lawyer_service_add_choise_name_listView), "律师函");
		Activity add = Screens.follow(names);
		Screens.idle(500);
		Screens.type(add, R.id.edittext_lawyer_service_add_price_v5, "20000");
		Screens.type(add, R.id.edittext_lawyer_service_add_service_note_v5, "加急律师函，三日内发出。");
		clickRight(add);
		Screens.idle(1500);
		String refused = Screens.dialogText();
		assertTrue(refused, refused != null && refused.contains("添加服务失败"));

		Screens.type(add, R.id.edittext_lawyer_service_add_price_v5, "300");
		clickRight(add);
		Screens.idle(1500);
		List<LawyerServices> now = Screens.inBackground(new Callable<List<LawyerServices>>() {
			@Override
			public List<LawyerServices> call() throws Exception {
				return AppDelegate.getInstance().getLawyerServiceManager().listServices(2001,
						AppDelegate.getInstance().getAccountManager().getSessionId());
			}
		});
		LawyerServices added = now.get(now.size() - 1);
		assertEquals(6, now.size());
		assertEquals("律师函", added.getName());
		assertEquals(300.0, added.getPrice(), 0.001);
		assertEquals(5, added.getState());
	}
}
