package com.meldero.law.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.finder.SettingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lawyer's remark on a client, set from the client's detail opened from the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Taps the contact and returns the user detail it opens. */
	private static Activity openContact(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.list_relationships);
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Intent toDetail = Screens.nextStarted(main, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL", toDetail.getAction());
		assertEquals(1001, toDetail.getIntExtra("extra_relation_uid", 0));
		Activity detail = Screens.start(toDetail);
		assertTrue(detail instanceof ActivityUserInfoDetails_);
		Screens.idle(1500);
		return detail;
	}

	private static String remarkOf(Activity detail) {
		return ((SettingView) detail.findViewById(R.id.setting_remark)).getSubTitle();
	}

	@Test
	public void remarkSetOnAContactIsSavedAndShownBackOnItsDetail() throws Exception {
		ContactsTest.follows(backend.server, "13900000001", 2, 1001);
		Activity main = SearchAndAddTest.contactsTab(2, "13900000001", 1);
		assertEquals("李明", SearchAndAddTest.contacts(main));

		Activity detail = openContact(main);
		assertTrue(Screens.describe(detail).contains("[李明]"));
		assertEquals("", remarkOf(detail));

		detail.findViewById(R.id.setting_remark).performClick();
		Intent toRemark = Screens.nextStarted(detail, 1000);
		Activity remark = Screens.start(toRemark);
		assertTrue(remark instanceof ActivityRemark_);
		Screens.type(remark, R.id.edittext_remark, "老客户");
		remark.findViewById(R.id.btn_save).performClick();
		assertTrue(remark.isFinishing());
		shadowOf(detail).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		assertEquals("老客户", remarkOf(detail));
		detail.finish();

		assertEquals("老客户", remarkOf(openContact(main)));
		assertEquals("李明", SearchAndAddTest.contacts(SearchAndAddTest.contactsTab(2, "13900000001", 1)));
	}
}
