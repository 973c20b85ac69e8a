package com.meldero.law.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lawyer services as a user sees them, and the hot-subject service. */
@RunWith(RobolectricTestRunner.class)
public class LawyerServicesTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Clicks the list row that shows the text, as a tap on it would. */
	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View row = list.getChildAt(i);
			if (row instanceof android.view.ViewGroup && Screens.texts(row).contains("[" + text + "]")) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void userSeesLawyersServicesAndOpensOne() throws Exception {
		Screens.signIn("13800000001", false);
		Activity detail = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2")
				.putExtra("extra_relation_uid", 2001).putExtra("extra_is_view_personnal_info", false));
		Screens.idle(1500);
		detail.findViewById(R.id.menuview_service).performClick();
		Activity services = Screens.follow(detail);
		Screens.idle(1500);
		String shown = Screens.describe(services);
		// the two services on the shelf; the one taken off it is not offered
		assertTrue(shown, shown.contains("[电话咨询]") && shown.contains("[合同审查]"));
		assertFalse(shown, shown.contains("律师函"));

		ListView list = (ListView) services.findViewById(R.id.listView_lawyer_services_v5);
		clickRow(list, "合同审查");
		Activity service = Screens.follow(services);
		Screens.idle(1500);
		String details = Screens.describe(service);
		assertTrue(details, details.contains("[合同审查]") && details.contains("500") && details.contains("[审查10页以内的合同并出具意见。]"));
	}

	@Test
	public void hotSubjectServiceShowsNameAmountAndDescription() throws Exception {
		Screens.signIn("13800000001", false);
		Activity hot = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_SHOW_HOT_SUBJECT_SERVICE")
				.putExtra("extra_service_receiver_id", 1));
		Screens.idle(1500);
		String shown = Screens.describe(hot);
		assertTrue(shown, shown.contains("[婚姻家庭]") && shown.contains("199")
				&& shown.contains("[离婚、抚养、财产分割等婚姻家庭问题，由专业律师一对一解答。]") && shown.contains("400-800-1234"));
	}
}
