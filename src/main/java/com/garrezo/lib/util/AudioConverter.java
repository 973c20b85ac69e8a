package com.garrezo.lib.util;

import com.garrezo.lib.callrecorder.IRecorder;

import net.sourceforge.lame.LameInstance;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a 16-bit PCM WAV file into an MP3 file with LAME.
 */
public class AudioConverter {

	private static final int SAMPLES_PER_READ = 4096;

	/**
	 * @return 0 on success, IRecorder.ERROR_CONVERT_WAV2MP3 when the WAV cannot be read or
	 *         encoded, IRecorder.ERROR_INIT_LAME when LAME refuses its format
	 */
	public static int convertWavToMp3(String wav, String mp3) {
		DataInputStream in = null;
		OutputStream out = null;
		LameInstance lame = LameInstance.getInstance();
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(wav)));
			if (readTag(in) != 0x46464952 /* RIFF */) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			readLittleInt(in);
			if (readTag(in) != 0x45564157 /* WAVE */) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			int channels = 0;
			int sampleRate = 0;
			int bits = 0;
			int dataSize = -1;
			// chunks up to "data": "fmt " gives the format, others are skipped
			while (dataSize < 0) {
				int tag = readTag(in);
				int size = readLittleInt(in);
				if (tag == 0x20746D66 /* fmt */) {
					int format = readLittleShort(in);
					channels = readLittleShort(in);
					sampleRate = readLittleInt(in);
					readLittleInt(in);
					readLittleShort(in);
					bits = readLittleShort(in);
					skip(in, size - 16);
					if (format != 1) {
						return IRecorder.ERROR_CONVERT_WAV2MP3;
					}
				} else if (tag == 0x61746164 /* data */) {
					dataSize = size;
				} else {
					skip(in, size + (size & 1));
				}
			}
			if (bits != 16 || (channels != 1 && channels != 2)) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			if (lame.init(sampleRate, channels) != 0) {
				return IRecorder.ERROR_INIT_LAME;
			}
			out = new FileOutputStream(mp3);
			short[] left = new short[SAMPLES_PER_READ];
			short[] right = new short[SAMPLES_PER_READ];
			byte[] mp3Buffer = new byte[SAMPLES_PER_READ * 5 / 4 + 7200];
			int frames = dataSize / (2 * channels);
			while (frames > 0) {
				int n = Math.min(frames, SAMPLES_PER_READ);
				for (int i = 0; i < n; i++) {
					left[i] = (short) readLittleShort(in);
					if (channels == 2) {
						right[i] = (short) readLittleShort(in);
					}
				}
				int bytes = lame.encode(left, channels == 2 ? right : left, n, mp3Buffer, mp3Buffer.length);
				if (bytes < 0) {
					return IRecorder.ERROR_CONVERT_WAV2MP3;
				}
				out.write(mp3Buffer, 0, bytes);
				frames -= n;
			}
			return 0;
		} catch (IOException e) {
			return IRecorder.ERROR_CONVERT_WAV2MP3;
		} finally {
			lame.closeEncoder();
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Four bytes read as a little-endian int, e.g. "RIFF" gives 0x46464952. */
	private static int readTag(DataInputStream in) throws IOException {
		return readLittleInt(in);
	}

	private static int readLittleInt(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		int b2 = in.readUnsignedByte();
		int b3 = in.readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	private static int readLittleShort(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		return (short) (b0 | (b1 << 8));
	}

	private static void skip(InputStream in, int count) throws IOException {
		while (count > 0) {
			long skipped = in.skip(count);
			if (skipped <= 0) {
				throw new EOFException();
			}
			count -= skipped;
		}
	}
}
