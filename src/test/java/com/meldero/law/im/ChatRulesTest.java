package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** The rules the chat screen rests on: the order check that opens the edit bar, a picture that cannot be saved. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ChatTestBase {

	/**
	 * The edit bar shows while a consultation is in service (the seed's order with 张伟) and when
	 * there is no consultation order at all (王芳, code 40013), and stays hidden once the
	 * consultation has ended (刘洋, waiting for the user's evaluation). Only the lawyer gets the
	 * "complete" bar, and only while the consultation is in service.
	 */
	@Test
	public void editBarFollowsTheConsultationOrder() {
		login(1, "13800000001");
		assertBars(openChat(LAWYER_LEAN_ID, "张伟"), View.VISIBLE, View.GONE);
		assertBars(openChat("lean2002", "王芳"), View.VISIBLE, View.GONE);
		assertBars(openChat("lean2003", "刘洋"), View.GONE, View.GONE);

		login(2, "13900000001");
		assertBars(openChat(USER_LEAN_ID, "李明"), View.VISIBLE, View.VISIBLE);
	}

	private static void assertBars(Activity chat, int editBar, int completeBar) {
		assertEquals(editBar, chat.findViewById(R.id.vg_edit_bar).getVisibility());
		assertEquals(completeBar, chat.findViewById(R.id.ll_complete_service).getVisibility());
		assertFalse(chat.isFinishing());
	}

	/** A received picture that cannot be saved (no storage) stays in the chat with the placeholder. */
	@Test
	public void receivedPictureThatCannotBeSavedShowsThePlaceholder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");
		new Peer(LAWYER_LEAN_ID, 2001, "张伟").sendImage(USER_LEAN_ID,
				Gallery.picture(0xFFEF6C00, 100, 100).getAbsolutePath());
		Screens.idle(3000);

		List<View> rows = rows(chat);
		ImageView image = (ImageView) rows.get(rows.size() - 1).findViewById(R.id.image_message_content);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.img_default_image_message, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
