package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.im.ui.CGVolumeView;
import com.meldero.law.utils.CGFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Voice messages in the chat screen between the seed user (lean1001) and the lawyer 张伟
 * (lean2001): the chat's hold-to-talk button records an mp3 through the recorder library, the
 * chat sends it as an AudioMessage over the IM stand-in, and a voice message from the lawyer
 * shows as a bubble with its length that plays on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest extends ChatTestBase {

	private static final int RATE = 16000;

	private final Peer lawyer = new Peer(LAWYER_LEAN_ID, 2001, "张伟");

	@Before
	public void microphoneAndStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			@Override
			public ShadowAudioRecord.AudioRecordSource get(android.media.AudioRecord record) {
				return new SineMicrophone();
			}
		});
	}

	@After
	public void clearMicrophone() {
		ShadowAudioRecord.clearSource();
	}

	/**
	 * A 2.5 s hold goes to the lawyer as an mp3 with its length and shows as sent; the
	 * lawyer's voice answer shows with its length, unheard, and plays on a tap until it ends.
	 */
	@Test
	public void heldVoiceIsSentAndTheLawyersVoiceShowsItsLengthAndPlays() throws Exception {
		Activity chat = openVoiceChat();
		View talk = chat.findViewById(R.id.recording_view);
		touch(talk, MotionEvent.ACTION_DOWN);
		assertEquals(chat.getString(R.string.tv_unpress_send_record), ((TextView) talk).getText().toString());
		Screens.idle(2500);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// the loud sine shows as 5 bars of 6
		assertEquals(5, ((CGVolumeView) popup.getContentView().findViewById(R.id.volume_view)).getmVolumeLevel());
		touch(talk, MotionEvent.ACTION_UP);
		Screens.idle(1500);
		assertFalse(popup.isShowing());

		List<AVIMMessage> got = lawyer.messagesWith(USER_LEAN_ID);
		AVIMAudioMessage sent = (AVIMAudioMessage) got.get(got.size() - 1);
		int seconds = (Integer) sent.getAttrs().get("duration");
		assertTrue(seconds >= 2);
		String recorded = sent.getFileUrl().substring("file://".length());
		byte[] mp3 = Files.readAllBytes(new File(recorded).toPath());
		View mine = last(chat);
		assertTrue(isSent(mine));
		assertEquals(seconds + "″", lengthOf(mine));

		File answer = new File(chat.getCacheDir(), "answer.mp3");
		Files.write(answer.toPath(), mp3);
		lawyer.sendAudio(USER_LEAN_ID, answer.getPath(), 3);
		Screens.idle(2000);
		// only the downloaded copy of the answer can be played
		for (File f : new File(CGFileUtil.getDirectory(CGFileUtil.AUDIOS)).listFiles()) {
			if (!f.getPath().equals(recorded) && Arrays.equals(mp3, Files.readAllBytes(f.toPath()))) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
			}
		}
		View his = last(chat);
		assertFalse(isSent(his));
		assertEquals("3″", lengthOf(his));
		assertEquals(View.VISIBLE, his.findViewById(R.id.img_listen_status).getVisibility());
		his.findViewById(R.id.audio_message_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		his = last(chat);
		assertEquals(View.GONE, his.findViewById(R.id.img_listen_status).getVisibility());
		Drawable waves = his.findViewById(R.id.img_play_audio).getBackground();
		assertTrue(waves instanceof AnimationDrawable && ((AnimationDrawable) waves).isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(R.drawable.icon_voice_left_3,
				shadowOf(last(chat).findViewById(R.id.img_play_audio).getBackground()).getCreatedFromResId());
	}

	/** A tap asks to hold; a hold of under 2 s is refused as too short, its file dropped; a cancelled hold is dropped; nothing is sent. */
	@Test
	public void tapsAndShortHoldsAreRefused() throws Exception {
		Activity chat = openVoiceChat();
		int rows = rows(chat).size();
		hold(chat, 0);
		assertEquals(chat.getString(R.string.debug_toast_long_press_recording), ShadowToast.getTextOfLatestToast());

		File audios = new File(CGFileUtil.getDirectory(CGFileUtil.AUDIOS));
		int files = audios.list().length;
		hold(chat, 700);
		assertEquals(chat.getString(R.string.debug_toast_record_too_short), ShadowToast.getTextOfLatestToast());
		assertEquals(files, audios.list().length);
		// a hold that the system cancels sends nothing and closes the popup
		View talk = chat.findViewById(R.id.recording_view);
		touch(talk, MotionEvent.ACTION_DOWN);
		Screens.idle(2500);
		touch(talk, MotionEvent.ACTION_CANCEL);
		Screens.idle(1500);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(chat.getString(R.string.tv_press_start_recording), ((TextView) talk).getText().toString());
		assertEquals(rows, rows(chat).size());
		assertTrue(lawyer.messagesWith(USER_LEAN_ID).isEmpty());
	}

	/** Logs the user in, opens the chat with the lawyer and turns its voice button on. */
	private Activity openVoiceChat() {
		login(1, "13800000001");
		Activity chat = openChat(LAWYER_LEAN_ID, "张伟");
		chat.findViewById(R.id.btn_send_voice).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_view).getVisibility());
		return chat;
	}

	private static void hold(Activity chat, long millis) {
		View talk = chat.findViewById(R.id.recording_view);
		touch(talk, MotionEvent.ACTION_DOWN);
		Screens.idle(millis);
		touch(talk, MotionEvent.ACTION_UP);
		Screens.idle(1500);
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String lengthOf(View row) {
		return ((TextView) row.findViewById(R.id.tv_audio_duration)).getText().toString();
	}

	/** A microphone hearing a loud 440 Hz tone, giving samples as fast as they are heard. */
	private static final class SineMicrophone implements ShadowAudioRecord.AudioRecordSource {
		private long start;
		private long given;

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			if (start == 0) {
				start = System.currentTimeMillis();
			}
			long due = start + (given + size) * 1000L / RATE;
			long wait = due - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			for (int i = 0; i < size; i++) {
				data[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * (given + i) / RATE));
			}
			given += size;
			return size;
		}
	}
}
