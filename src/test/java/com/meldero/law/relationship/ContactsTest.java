package com.meldero.law.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.enterprise.ActivityLawyerInfoDetailV3_;
import com.meldero.server.LawServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab of a user: the relations from the backend by pinyin, and a row opening the lawyer. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** The account of that phone follows those accounts on the backend (before the app logs in). */
	static void follows(LawServer server, String mobile, int role, int... uids) throws Exception {
		String sid = ((JSONObject) Screens.call(server, "POST", "sessions", "mobile=" + mobile + "&password=123456&role=" + role)).getString("sid");
		for (int uid : uids) {
			Screens.call(server, "POST", "relations/" + uid, "sid=" + sid);
		}
	}

	@Test
	public void relationsFromTheBackendByPinyinAndARowOpensTheLawyer() throws Exception {
		follows(backend.server, "13800000001", 1, 2001, 2002, 2003);
		Activity main = SearchAndAddTest.contactsTab(1, "13800000001", 2);

		// 刘洋 (L), 王芳 (W), 张伟 (Z), each under its letter
		assertEquals("刘洋 王芳 张伟", SearchAndAddTest.contacts(main));
		String shown = Screens.describe(main);
		assertTrue(shown, shown.contains("[L] [刘洋] [广州-广东信诚律师事务所] [W] [王芳] [上海-上海明理律师事务所] [Z] [张伟] [北京-北京正衡律师事务所]"));

		// a user's row opens the lawyer's detail
		ListView list = (ListView) main.findViewById(R.id.list_relationships);
		int position = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Intent toDetail = Screens.nextStarted(main, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", toDetail.getAction());
		assertEquals(2001, toDetail.getIntExtra("extra_relation_uid", 0));
		Activity detail = Screens.start(toDetail);
		assertTrue(detail instanceof ActivityLawyerInfoDetailV3_);
		Screens.idle(1500);
		assertEquals("张伟", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

		// having seen him, he is still a contact when the list reloads after a contact change
		detail.finish();
		main.sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
		Screens.idle(1000);
		assertEquals("刘洋 王芳 张伟", SearchAndAddTest.contacts(main));
	}
}
