package com.meldero.law.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user detail opened as the chat screens open it: by LeanCloud id, with no uid yet. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Test
	public void openedByLeanCloudIdShowsTheUserAndMessagesHimByHisUid() throws Exception {
		Screens.signIn("13900000001", true);

		Activity detail = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_USER_INFO_DETAIL")
				.putExtra("extra_relation_uid", -10001).putExtra("extra_leancloud_id", "lean1001")
				.putExtra("extra_relation_role", 1).putExtra("extra_is_view_personnal_info", false)
				.putExtra("extra_base_info_type", "extra_base_info_type_detail"));
		Screens.idle(1500);
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[详细资料]") && shown.contains("[姓名] [李明] [性别] [男] [所在城市] [北京]"));

		detail.findViewById(R.id.btn_send_message).performClick();
		Intent chat = Screens.nextStarted(detail, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL", chat.getAction());
		assertEquals("lean1001", chat.getStringExtra("talker_id"));
		assertEquals("李明", chat.getStringExtra("talker_name"));
		assertEquals(1001, chat.getIntExtra("talker_uid", 0));
	}
}
