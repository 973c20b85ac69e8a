/*
 * Stand-in for the LAME JNI wrapper (net.sourceforge.lame.LameInstance over libmp3lame): only the
 * members the app calls. It hands the work on to jump3r (de.sciss:jump3r), a pure-Java port of
 * LAME, and writes CBR MP3 at 32 kbps.
 */
package net.sourceforge.lame;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class LameInstance {

	private static final LameInstance INSTANCE = new LameInstance();

	private static final int BITRATE_KBPS = 32;

	private LameEncoder mEncoder;
	private int mChannels;
	private byte[] mPcm = new byte[0];
	private byte[] mMp3 = new byte[0];

	private LameInstance() {
	}

	public static LameInstance getInstance() {
		return INSTANCE;
	}

	/**
	 * Opens an encoder for 16-bit PCM at this rate with 1 (mono) or 2 channels. An encoder still
	 * open is closed first. Returns 0, or -1 if LAME refuses the parameters.
	 */
	public synchronized int init(int sampleRate, int channels) {
		closeEncoder();
		if (channels != 1 && channels != 2) {
			return -1;
		}
		try {
			AudioFormat source = new AudioFormat(sampleRate, 16, channels, true, false);
			mEncoder = new LameEncoder(source, BITRATE_KBPS,
					channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
					LameEncoder.QUALITY_MIDDLE, false);
		} catch (RuntimeException e) {
			mEncoder = null;
			return -1;
		}
		mChannels = channels;
		return 0;
	}

	/**
	 * Encodes nSamples samples per channel (right is read only in stereo) and puts the MP3 bytes
	 * at the start of mp3buf. Returns the byte count, which may be 0 while LAME fills a frame;
	 * nSamples <= 0 encodes nothing. Returns -1 with no open encoder or when the bytes do not fit
	 * in mp3bufSize.
	 */
	public synchronized int encode(short[] left, short[] right, int nSamples, byte[] mp3buf, int mp3bufSize) {
		if (mEncoder == null) {
			return -1;
		}
		if (nSamples <= 0) {
			return 0;
		}
		int pcmLength = nSamples * 2 * mChannels;
		if (mPcm.length < pcmLength) {
			mPcm = new byte[pcmLength];
		}
		// 16-bit little-endian, channels interleaved
		int pos = 0;
		for (int i = 0; i < nSamples; i++) {
			mPcm[pos++] = (byte) left[i];
			mPcm[pos++] = (byte) (left[i] >> 8);
			if (mChannels == 2) {
				mPcm[pos++] = (byte) right[i];
				mPcm[pos++] = (byte) (right[i] >> 8);
			}
		}
		// LAME's worst case for one call: 1.25 * samples + 7200 bytes
		int worstCase = nSamples * 5 / 4 + 7200;
		if (mMp3.length < worstCase) {
			mMp3 = new byte[worstCase];
		}
		int bytes;
		try {
			bytes = mEncoder.encodeBuffer(mPcm, 0, pcmLength, mMp3);
		} catch (RuntimeException e) {
			return -1;
		}
		if (bytes > mp3bufSize || bytes > mp3buf.length) {
			return -1;
		}
		System.arraycopy(mMp3, 0, mp3buf, 0, bytes);
		return bytes;
	}

	/**
	 * Closes the encoder. Samples waiting for a full frame are dropped, as nothing flushes them.
	 * Returns 0, or -1 with no open encoder.
	 */
	public synchronized int closeEncoder() {
		if (mEncoder == null) {
			return -1;
		}
		mEncoder.close();
		mEncoder = null;
		return 0;
	}
}
