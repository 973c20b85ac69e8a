package com.meldero.law.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;

import com.garrezo.lib.callrecorder.DefaultRecordingAdapter;
import com.garrezo.lib.callrecorder.DirectRecorder;
import com.garrezo.lib.callrecorder.IRecorder;
import com.garrezo.lib.callrecorder.RecordingSolution;
import com.garrezo.lib.callrecorder.StandardCallingRecorder;
import com.garrezo.lib.util.SolutionPersistent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The recorder library's adapter: which recorder a device's recording solution gets. */
@RunWith(RobolectricTestRunner.class)
public class RecordingAdapterTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// the adapter is a process-wide singleton that keeps the first context; each test has its own
		Field f = DefaultRecordingAdapter.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void savedApiSolutionRecordsCallOnMappedSourceWithDelay() {
		RecordingSolution s = new RecordingSolution();
		s.setMode(RecordingSolution.MODE_API);
		s.setApiChannel(RecordingSolution.AUDIO_SOURCE_API_DOWN);
		s.setDelay(true);
		SolutionPersistent.saveSolution(ctx, s);

		IRecorder r = DefaultRecordingAdapter.getInstance(ctx).getBestRecorder();

		assertTrue(r instanceof StandardCallingRecorder);
		StandardCallingRecorder scr = (StandardCallingRecorder) r;
		assertEquals(MediaRecorder.AudioSource.VOICE_DOWNLINK, scr.getAudioSource());
		assertTrue(scr.getRecordingParams().isDelayNeeded());
	}

	@Test
	public void speakerModeRecordsMicWithSpeakerphoneOn() {
		RecordingSolution s = new RecordingSolution();
		s.setMode(RecordingSolution.MODE_SPEAKER);
		SolutionPersistent.saveSolution(ctx, s);
		AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		am.setSpeakerphoneOn(false);

		IRecorder r = DefaultRecordingAdapter.getInstance(ctx).getBestRecorder();

		assertTrue(r instanceof DirectRecorder);
		assertTrue(am.isSpeakerphoneOn());
	}

	@Test
	public void unlistedDeviceFallsBackToMicAndSavesNothing() {
		IRecorder r = DefaultRecordingAdapter.getInstance(ctx).getBestRecorder();

		assertTrue(r instanceof StandardCallingRecorder);
		StandardCallingRecorder scr = (StandardCallingRecorder) r;
		assertEquals(MediaRecorder.AudioSource.MIC, scr.getAudioSource());
		assertFalse(scr.getRecordingParams().isDelayNeeded());
		assertFalse(ctx.getSharedPreferences(SolutionPersistent.SP_SOLUTION, Context.MODE_PRIVATE)
				.contains(SolutionPersistent.KEY_MODE));
	}
}
