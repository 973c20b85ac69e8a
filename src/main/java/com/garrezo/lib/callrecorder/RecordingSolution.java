/*
 * Describes one recording setup: a mode, an API channel id, delay and MediaRecorder-only flags,
 * and a wait-for-answer flag. Channel ids 30–36 are this class's own codes.
 * realAudioSourceForApiChannel maps them to MediaRecorder.AudioSource values, and s_OrderedChannel
 * gives each a display name. setValueForKey fills an instance from string pairs, and getChannel
 * folds mode and channel into one int. toString builds a readable summary, and compareTo orders
 * instances field by field.
 */
package com.garrezo.lib.callrecorder;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Build;

public class RecordingSolution implements Comparable<RecordingSolution> {
	public static final int MODE_UNKNOWN = 0;
	public static final int MODE_KERNEL = 1;
	public static final int MODE_PCM = 2;
	public static final int MODE_API = 3;
	public static final int MODE_ALSA = 4;
	public static final int MODE_SPEAKER = 5;

	public static final int MODE_DEFAULT = MODE_API;

	/**
	 * Ids start at 30 so they never overlap the mode values 0–5; setValueForKey's >= 30 test and
	 * getChannel's single int rely on that gap.
	 */
	public static final int AUDIO_SOURCE_API_UP_DOWN = 30;
	public static final int AUDIO_SOURCE_API_UP = 32;
	public static final int AUDIO_SOURCE_API_DOWN = 31;
	public static final int AUDIO_SOURCE_API_MIC = 33;
	public static final int AUDIO_SOURCE_API_DEFAULT = 34;
	public static final int AUDIO_SOURCE_API_VOICE = 35;
	public static final int AUDIO_SOURCE_API_CAMCORDER = 36;

	/**
	 * Display order, not id order: MIC comes first although its id is 33.
	 */
	public static final Channel[] s_OrderedChannel = {
			new Channel(AUDIO_SOURCE_API_MIC, "通道1"),
			new Channel(AUDIO_SOURCE_API_UP_DOWN, "通道2"),
			new Channel(AUDIO_SOURCE_API_DEFAULT, "通道3"),
			new Channel(AUDIO_SOURCE_API_DOWN, "通道4"),
			new Channel(AUDIO_SOURCE_API_UP, "通道5"),
			new Channel(AUDIO_SOURCE_API_VOICE, "通道6"),
			new Channel(AUDIO_SOURCE_API_CAMCORDER, "通道7") };

	/**
	 * Linear search; an id not in s_OrderedChannel returns null.
	 */
	public static String nameForChannelId(int channelId) {
		String name = null;
		for (Channel c : s_OrderedChannel) {
			if (c.getChannelId() == channelId) {
				name = c.getChannelName();
				break;
			}
		}
		return name;
	}

	private int mode = MODE_DEFAULT;
	private int apiChannel = AUDIO_SOURCE_API_MIC;

	private boolean isDelay = false;

	private boolean isMediaRecorderOnly = false;

	private boolean shoudWaitAnswering = false;

	public void setWaitAnswering(boolean shouldWaitAnswering) {
		this.shoudWaitAnswering = shouldWaitAnswering;
	}

	public boolean shouldWaitAnswering() {
		return this.shoudWaitAnswering;
	}

	/**
	 * Indexed directly by the mode value in toString, so a mode outside 0–5 throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	public static final String[] modes = { "未知模式(不可用)", "模式2(需要ROOT)",
			"PCM模式(不可用)", "模式1", "模式3(需要ROOT)", "模式4(扬声器)" };

	/**
	 * Indexed by the real MediaRecorder audio source value, so toString maps an API channel id
	 * first.
	 */
	public static final String[] audioSources = { "默认", "麦克风", "上行", "下行",
			"通话", "摄像录像机", "语音识别", "语音通信"

	};

	public static RecordingSolution defaultSolution() {
		return new RecordingSolution();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getApiChannel() {
		return apiChannel;
	}

	public void setApiChannel(int apiChannel) {
		this.apiChannel = apiChannel;
	}

	public boolean isMediaRecorderOnly() {
		return isMediaRecorderOnly;
	}

	public void setMediaRecorderOnly(boolean isMediaRecorderOnly) {
		this.isMediaRecorderOnly = isMediaRecorderOnly;
	}

	public boolean isDelay() {
		return isDelay;
	}

	public void setDelay(boolean isDelay) {
		this.isDelay = isDelay;
	}

	public int getChannel() {
		// MODE_PCM and any mode not listed fall through and yield 0. Example: mode API with
		// apiChannel 31 gives 31; mode ALSA gives 4.
		int channel = 0;
		switch (mode) {
		case MODE_KERNEL:
		case MODE_ALSA:
		case MODE_SPEAKER:
		case MODE_UNKNOWN:
			channel = mode;
			break;
		case MODE_API:
			channel = apiChannel;
			break;
		}
		return channel;
	}

	protected void setValueForKey(String key, String value) {
		// Example: "32" sets mode API and channel 32; "4" sets mode ALSA and leaves apiChannel
		// unchanged. A non-numeric value throws NumberFormatException.
		if ("recorderType".equals(key)) {
			int iVal = Integer.parseInt(value);
			if (iVal >= 30) {
				this.setMode(RecordingSolution.MODE_API);
				this.setApiChannel(iVal);
			} else {
				this.setMode(iVal);
			}

		} else if ("delay".equals(key)) {
			// parseBoolean yields true only for "true" (any case); anything else, including null,
			// gives false.
			this.isDelay = Boolean.parseBoolean(value);
		} else if ("specCallRecorder".equals(key)) {
			this.isMediaRecorderOnly = Boolean.parseBoolean(value);
		} else if ("model".equals(key)) {
			// the model key is accepted but not used here
		} else {
			// Unknown keys throw, so a misspelled key fails instead of being silently ignored.
			throw new IllegalArgumentException("i don't understand this key named:\""
					+ key + "\"");
		}
	}

	/**
	 * TargetApi is needed because VOICE_COMMUNICATION exists only from API 11.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int realAudioSourceForApiChannel(int channelId) {
		int audioSource;
		switch (channelId) {
		case AUDIO_SOURCE_API_DOWN:
			audioSource = MediaRecorder.AudioSource.VOICE_DOWNLINK;
			break;
		case AUDIO_SOURCE_API_UP:
			audioSource = MediaRecorder.AudioSource.VOICE_UPLINK;
			break;
		case AUDIO_SOURCE_API_UP_DOWN:
			audioSource = MediaRecorder.AudioSource.VOICE_CALL;
			break;
		case AUDIO_SOURCE_API_MIC:
			audioSource = MediaRecorder.AudioSource.MIC;
			break;
		case AUDIO_SOURCE_API_DEFAULT:
			audioSource = MediaRecorder.AudioSource.DEFAULT;
			break;
		case AUDIO_SOURCE_API_VOICE:
			audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
			break;
		case AUDIO_SOURCE_API_CAMCORDER:
			audioSource = MediaRecorder.AudioSource.CAMCORDER;
			break;
		default:
			// Only ids 30–36 are accepted; mode values such as 4 are rejected.
			throw new IllegalArgumentException("i don't understand this value: "
					+ channelId);
		}
		return audioSource;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("模式").append(":").append(modes[getMode()]).append("\n");

		if (getMode() == MODE_API || getMode() == MODE_API) {
			// audioSources is indexed by the real MediaRecorder audio source
			int channel = getApiChannel();
			// Example: channel 33 maps to MediaRecorder MIC (1), which picks audioSources[1].
			// Channels below 30 are used as the index unchanged.
			int source = channel >= AUDIO_SOURCE_API_UP_DOWN ? realAudioSourceForApiChannel(channel) : channel;
			sb.append("音频源").append(":").append(audioSources[source])
					.append("\n");
		}
		sb.append("是否延迟").append(":").append(isDelay).append("\n");
		sb.append("是否特殊录制(仅MediaRecorder)").append(":").append(isMediaRecorderOnly)
				.append("\n");
		return sb.toString();
	}

	@Override
	public int compareTo(RecordingSolution another) {
		// Order is by mode, then apiChannel, then false before true for delay and
		// MediaRecorder-only. shoudWaitAnswering is not compared, so two instances differing only
		// there compare as 0.
		if (this.mode != another.mode) {
			return this.mode < another.mode ? -1 : 1;
		}
		if (this.apiChannel != another.apiChannel) {
			return this.apiChannel < another.apiChannel ? -1 : 1;
		}
		if (this.isDelay != another.isDelay) {
			return this.isDelay ? 1 : -1;
		}
		if (this.isMediaRecorderOnly != another.isMediaRecorderOnly) {
			return this.isMediaRecorderOnly ? 1 : -1;
		}
		return 0;
	}

	/**
	 * Pairs a channel id with its display label; toString returns only the label.
	 */
	public static final class Channel {
		private int channelId;
		private String channelName;

		public int getChannelId() {
			return channelId;
		}

		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}

		public String getChannelName() {
			return channelName;
		}

		public void setChannelName(String channelName) {
			this.channelName = channelName;
		}

		public Channel(int channelId, String channelName) {
			super();
			this.channelId = channelId;
			this.channelName = channelName;
		}

		public String toString() {
			return channelName;
		}
	}

}
