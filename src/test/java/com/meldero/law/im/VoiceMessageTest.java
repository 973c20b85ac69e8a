package com.meldero.law.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.im.interfaces.IMessageHelper.PNCMessage;
import com.meldero.law.im.interfaces.impl.CGAudioRecorderImpl;
import com.meldero.law.im.interfaces.impl.CGMediaPlayerManager;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.ui.CGMicrophonePopupWindow;
import com.meldero.law.im.ui.CGRecordingView;
import com.meldero.law.im.ui.CGSendRecordButton;
import com.meldero.law.im.ui.CGToggleButton;
import com.meldero.law.im.ui.CGVolumeView;
import com.meldero.law.im.ui.adapter.AudioMessage;
import com.meldero.law.utils.CGFileUtil;
import com.meldero.server.LawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Voice messages: the hold-to-talk view records an mp3 through the recorder library, which goes
 * out through the IM proxy and comes back to be stored, downloaded and played. The view is hosted
 * as the chat screen hosts it (its popup shown on begin); the chat screen itself, which turns the
 * result into an AudioMessage and shows the toasts, and the message bubble (IMAudioMessageView,
 * inside the chat's message views) are not in this build.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

	private static final int RATE = 16000;
	private static final String LAWYER = "lean2001";

	private LawServer server;
	private Activity host;
	private CGSendRecordButton voiceButton;
	private CGRecordingView recordingView;
	private CGMicrophonePopupWindow popup;
	private String recordedPath;
	private int recordedSeconds = -1;
	private CGAudioRecorderImpl.State canceled;

	@Before
	public void setUp() throws Exception {
		server = LawServer.start(0);
		System.setProperty("law.server", server.baseUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			@Override
			public ShadowAudioRecord.AudioRecordSource get(android.media.AudioRecord record) {
				return new SineMicrophone();
			}
		});
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getAccountManager().signIn("13800000001", "123456", false, null);
				return null;
			}
		});
		AppDelegate.getInstance().getPushManager().init();
		AppDelegate.getInstance().initAfterLoginSuccess();
		Screens.idle(300);

		// the chat screen's recording bar: the voice button that shows the hold-to-talk view, and
		// the popup shown while recording
		host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout bar = new LinearLayout(host);
		voiceButton = new CGSendRecordButton(host);
		recordingView = new CGRecordingView(host);
		recordingView.setVisibility(View.GONE);
		bar.addView(voiceButton);
		bar.addView(recordingView);
		host.setContentView(bar);
		voiceButton.setOnToggleListener(new CGToggleButton.OnToggleListener() {
			@Override
			public void onToggle(View v, boolean toggle) {
				recordingView.toggle(toggle);
			}

			@Override
			public void onInit(View v) {
			}
		});
		popup = new CGMicrophonePopupWindow(host);
		recordingView.setOnRecordingListener(new CGRecordingView.OnRecordingListener() {
			@Override
			public void onRecordingBegin() {
				popup.showAsDropDown(recordingView, 0, 0);
			}

			@Override
			public void onRecordingCompleted(String filePath, int duration) {
				popup.dismiss();
				recordedPath = filePath;
				recordedSeconds = duration;
			}

			@Override
			public void onRecordingCanceled(CGAudioRecorderImpl.State reason) {
				popup.dismiss();
				canceled = reason;
			}

			@Override
			public void onGestureChanged(CGRecordingView.Gesture gesture) {
				popup.onGestureChanged(gesture);
			}
		});
		Screens.idle(100);
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		server.stop();
	}

	@Test
	public void recordedVoiceIsSentReceivedAndPlayed() throws Exception {
		final List<AVIMAudioMessage> atLawyer = new ArrayList<AVIMAudioMessage>();
		AVIMMessageHandler lawyerPhone = new AVIMMessageHandler() {
			@Override
			public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
				if (client.getClientId().equals(LAWYER)) {
					atLawyer.add((AVIMAudioMessage) message);
				}
			}
		};
		AVIMMessageManager.registerMessageHandler(AVIMAudioMessage.class, lawyerPhone);
		AVIMClient lawyer = AVIMClient.getInstance(LAWYER);
		lawyer.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVIMException e) {
			}
		});

		// the voice button turns into the keyboard button and brings up 按住 说话
		voiceButton.performClick();
		assertEquals(View.VISIBLE, recordingView.getVisibility());
		assertEquals(R.drawable.selector_btn_rectangle_keyboard,
				shadowOf(voiceButton.getDrawable()).getCreatedFromResId());

		// hold for 2.5 s and let go
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(host.getString(R.string.tv_unpress_send_record), recordingView.getText().toString());
		Screens.idle(2500);
		assertTrue(popup.isShowing());
		int level = ((CGVolumeView) popup.getContentView().findViewById(R.id.volume_view)).getmVolumeLevel();
		touch(MotionEvent.ACTION_UP);
		Screens.idle(1500);

		assertNull(canceled);
		assertTrue(recordedSeconds >= 2);
		assertFalse(popup.isShowing());
		assertEquals(host.getString(R.string.tv_press_start_recording), recordingView.getText().toString());
		// the loud sine shows as 5 bars of 6
		assertEquals(5, level);
		byte[] mp3 = Files.readAllBytes(new File(recordedPath).toPath());
		double seconds = mp3Seconds(mp3);
		assertTrue("mp3 of " + seconds + " s for " + recordedSeconds + " s", seconds > recordedSeconds - 0.5
				&& seconds < recordedSeconds + 1.5);

		// sent as the chat screen sends it: it reaches the lawyer with its length and the mp3
		AudioMessage audio = new AudioMessage();
		audio.setFilePath(recordedPath);
		audio.setDuration(recordedSeconds);
		IMProxyImplV3.getProxy().sendMessage(LAWYER, audio);
		Screens.idle(500);
		assertEquals(1, atLawyer.size());
		AVIMAudioMessage got = atLawyer.get(0);
		assertEquals(Integer.valueOf(recordedSeconds), got.getAttrs().get("duration"));
		assertEquals(1001, got.getAttrs().get("uid"));
		assertTrue(java.util.Arrays.equals(mp3, readUrl(got.getFileUrl())));
		PNCMessage sent = AppDelegate.getInstance().getMessageHelper().queryAllMessage(LAWYER).get(0);
		assertEquals(3, sent.getMessageType());
		assertEquals(1, sent.getMessageSendStatus());
		AVIMMessageManager.unregisterMessageHandler(AVIMAudioMessage.class, lawyerPhone);

		// the lawyer answers with a voice message of his own: stored with its length, downloaded
		File lawyerFile = new File(host.getCacheDir(), "lawyer.mp3");
		Files.write(lawyerFile.toPath(), mp3);
		AVIMAudioMessage answer = new AVIMAudioMessage(lawyerFile.getPath());
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("name", "张伟");
		attrs.put("avatar", "");
		attrs.put("uid", 2001);
		attrs.put("leanId", LAWYER);
		attrs.put("duration", 3);
		answer.setAttrs(attrs);
		lawyer.getConversation(got.getConversationId()).sendMessage(answer, new AVIMConversationCallback() {
			@Override
			public void done(AVIMException e) {
			}
		});
		Screens.idle(2500);
		PNCMessage received = null;
		for (PNCMessage m : AppDelegate.getInstance().getMessageHelper().queryAllMessage(LAWYER)) {
			if (m.getMessageDirection() == 1) {
				received = m;
			}
		}
		assertNotNull(received);
		assertEquals(3, received.getMessageType());
		AudioMessage heard = new AudioMessage(received);
		assertEquals(3, heard.getDuration());
		assertTrue(heard.getFilePath().startsWith(CGFileUtil.getDirectory(CGFileUtil.AUDIOS)));
		assertTrue(java.util.Arrays.equals(mp3, Files.readAllBytes(new File(heard.getFilePath()).toPath())));

		// and played, as a tap on its bubble does, until it ends
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(heard.getFilePath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		final List<String> player = new ArrayList<String>();
		CGMediaPlayerManager.getInstance().setOnStateChangedListener(new CGMediaPlayerManager.OnStateChangedListener() {
			@Override
			public void onPlaying() {
				player.add("playing");
			}

			@Override
			public void onFinish() {
				player.add("finished");
			}
		});
		CGMediaPlayerManager.getInstance().play(heard.getFilePath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("[playing, finished]", player.toString());
	}

	@Test
	public void tapsAndShortHoldsAreRefused() throws Exception {
		// a tap: released before the recorder starts
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		Screens.idle(600);
		assertEquals(CGAudioRecorderImpl.State.NO_LONG_PRESS, canceled);

		// a hold of under a second: recorded, then thrown away
		canceled = null;
		File audios = new File(CGFileUtil.getDirectory(CGFileUtil.AUDIOS));
		int files = audios.list().length;
		touch(MotionEvent.ACTION_DOWN);
		Screens.idle(700);
		touch(MotionEvent.ACTION_UP);
		Screens.idle(1500);
		assertEquals(CGAudioRecorderImpl.State.INVALID_DURATION, canceled);
		assertNull(recordedPath);
		assertEquals(files, audios.list().length);
		assertEquals(host.getString(R.string.tv_press_start_recording), recordingView.getText().toString());
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
		recordingView.dispatchTouchEvent(event);
		event.recycle();
	}

	private static <T> T inBackground(Callable<T> task) throws Exception {
		return Executors.newSingleThreadExecutor().submit(task).get();
	}

	private static byte[] readUrl(String url) throws Exception {
		java.io.InputStream in = new java.net.URL(url).openStream();
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Walks the MPEG-2 layer III frames (16 kHz, 576 samples each) and returns the playing time of the whole ones. */
	private static double mp3Seconds(byte[] b) {
		int[] kbps = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
		int pos = 0;
		int frames = 0;
		while (pos + 4 <= b.length) {
			int h = ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
			assertEquals("frame sync at " + pos, 0x7ff, h >>> 21);
			assertEquals("MPEG-2 layer III at 16 kHz", 0x2, (h >>> 19) & 0x3);
			assertEquals(0x1, (h >>> 17) & 0x3);
			assertEquals(0x2, (h >>> 10) & 0x3);
			int bitrate = kbps[(h >>> 12) & 0xf] * 1000;
			pos += 72 * bitrate / RATE + ((h >>> 9) & 1);
			frames++;
		}
		// LAME is never flushed (Mp3FileRecorder), so the last frame may be cut short
		return (pos > b.length ? frames - 1 : frames) * 576.0 / RATE;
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
