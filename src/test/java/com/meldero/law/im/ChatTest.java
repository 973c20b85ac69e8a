package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.im.interfaces.IMessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The chat screen between the seed user (lean1001) and the lawyer 张伟 (lean2001). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ChatTestBase {

	private final Peer lawyer = new Peer(LAWYER_LEAN_ID, 2001, "张伟");

	/**
	 * The user's text shows as sent and reaches the lawyer; his answer arrives in the open chat.
	 * The emoji button opens the panel and closes it again; a picked emoji goes into the text
	 * as "[em_N]", is sent, and is drawn as that emoji, in a sent and in a received message.
	 */
	@Test
	public void textGoesToTheLawyerAndHisAnswerShowsInTheOpenChat() {
		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");
		assertEquals(View.VISIBLE, chat.findViewById(R.id.vg_edit_bar).getVisibility());

		// typed text, the cursor after it; then the third emoji from the panel
		EditText field = (EditText) chat.findViewById(R.id.edt_message);
		field.setText("离婚时房产怎么分？");
		field.setSelection(field.length());
		View emojiButton = chat.findViewById(R.id.btn_send_emoji);
		GridView panel = (GridView) chat.findViewById(R.id.gv_emojis);
		emojiButton.performClick();
		Screens.idle(300);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.performItemClick(panel.getAdapter().getView(2, null, panel), 2, 2);
		assertEmoji(field, "离婚时房产怎么分？[em_3]", 9, R.drawable.em_3);
		emojiButton.performClick();
		Screens.idle(300);
		assertEquals(View.GONE, panel.getVisibility());
		// opened again, it gives way to the attachment panel
		emojiButton.performClick();
		chat.findViewById(R.id.btn_add_attachment).performClick();
		Screens.idle(300);
		assertEquals(View.GONE, panel.getVisibility());

		chat.findViewById(R.id.btn_send_message).performClick();
		Screens.idle(1500);
		View mine = last(chat);
		assertTrue(isSent(mine));
		assertEmoji(textOf(mine), "离婚时房产怎么分？[em_3]", 9, R.drawable.em_3);
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.btn_resend_message).getVisibility());
		assertEquals("[离婚时房产怎么分？[em_3]]", lawyer.textsFrom(USER_LEAN_ID).toString());

		lawyer.sendText(USER_LEAN_ID, "[em_5]要看房产是婚前还是婚后购买的。");
		Screens.idle(1500);
		View his = last(chat);
		assertFalse(isSent(his));
		assertEmoji(textOf(his), "[em_5]要看房产是婚前还是婚后购买的。", 0, R.drawable.em_5);
	}

	private static void assertEmoji(TextView text, String shown, int at, int drawable) {
		assertEquals(shown, text.getText().toString());
		ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(at, ((Spanned) text.getText()).getSpanStart(spans[0]));
		assertEquals(drawable, shadowOf(spans[0].getDrawable()).getCreatedFromResId());
	}

	/**
	 * A picture picked in the gallery is sent and reaches the lawyer; the lawyer's picture
	 * shows in the chat, and a tap on it opens the full-screen view.
	 */
	@Test
	public void pictureIsSentAndReceivedAndOpensFullScreen() throws Exception {
		Gallery gallery = Gallery.install();
		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");

		chat.findViewById(R.id.btn_add_attachment).performClick();
		Screens.idle(300);
		GridView picker = (GridView) chat.findViewById(R.id.gv_file_message);
		assertEquals(View.VISIBLE, picker.getVisibility());
		assertEquals("图片", ((TextView) picker.getAdapter().getView(0, null, picker)).getText().toString());
		picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(gallery.add(Gallery.picture(0xFF2E7D32, 300, 200))));
		Screens.idle(2000);

		View mine = last(chat);
		assertTrue(isSent(mine));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.image_message_content).getVisibility());
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.btn_resend_message).getVisibility());
		List<AVIMMessage> got = lawyer.messagesWith(USER_LEAN_ID);
		AVIMMessage sent = got.get(got.size() - 1);
		assertTrue(sent instanceof AVIMImageMessage);
		assertTrue(new File(((AVIMImageMessage) sent).getFileUrl().substring("file://".length())).length() > 0);

		lawyer.sendImage(USER_LEAN_ID, Gallery.picture(0xFF1565C0, 400, 300).getAbsolutePath());
		Screens.idle(3000);
		View his = last(chat);
		assertFalse(isSent(his));
		ImageView image = (ImageView) his.findViewById(R.id.image_message_content);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
		assertNotEquals(R.drawable.img_default_image_message, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		Intent fullscreen = Screens.nextStarted(chat, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_VIEW_FULLSCREEN_IMAGE", fullscreen.getAction());
		assertTrue(fullscreen.getStringExtra("image_url").endsWith("_full.jpg"));
		assertTrue(new File(fullscreen.getStringExtra("image_url")).length() > 0);
		Activity viewer = track(Screens.start(fullscreen));
		Screens.idle(1000);
		viewer.findViewById(R.id.layout_fullscreen).performClick();
		assertTrue(viewer.isFinishing());
	}

	/**
	 * A message that could not be sent shows its resend button and goes out from it; a
	 * message left "sending" by an earlier run is failed at the next start.
	 */
	@Test
	public void failedMessageIsSentAgainFromItsResendButton() {
		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");
		// the IM connection drops
		AVIMClient.getInstance(USER_LEAN_ID).close(null);
		sendText(chat, "在吗？");
		View failed = last(chat);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.btn_resend_message).getVisibility());
		assertTrue(lawyer.textsFrom(USER_LEAN_ID).isEmpty());

		// it comes back
		AVIMClient.getInstance(USER_LEAN_ID).open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVIMException e) {
			}
		});
		Screens.idle(500);
		failed.findViewById(R.id.btn_resend_message).performClick();
		Screens.idle(1500);
		assertEquals(View.INVISIBLE, last(chat).findViewById(R.id.btn_resend_message).getVisibility());
		assertEquals("[在吗？]", lawyer.textsFrom(USER_LEAN_ID).toString());

		IMessageHelper.PNCMessage sending = new IMessageHelper.PNCMessage();
		sending.setTalkerClientId(LAWYER_LEAN_ID);
		sending.setMessageDirection(0);
		sending.setMessageContent("这条没发出去");
		sending.setMessageTime(System.currentTimeMillis());
		sending.setMessageType(1);
		sending.setMessageSendStatus(0);
		sending.setMessageReadStatus(1);
		AppDelegate.getInstance().getMessageHelper().add(sending);
		track(Screens.start(new Intent("com.meldero.law.action.ACTIVITY_MAIN")));
		Activity again = openChat(LAWYER_LEAN_ID, "张伟");
		View left = last(again);
		assertEquals("这条没发出去", textOf(left).getText().toString());
		assertEquals(View.VISIBLE, left.findViewById(R.id.btn_resend_message).getVisibility());
	}
}
