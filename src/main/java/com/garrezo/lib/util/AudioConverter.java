package com.garrezo.lib.util;

import com.garrezo.lib.callrecorder.IRecorder;

import net.sourceforge.lame.LameInstance;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * WAV转MP3：读取16位PCM的WAV文件（单声道或双声道），用LAME编码后写入mp3文件。
 */
public class AudioConverter {

	private static final int SAMPLES_PER_READ = 1152 * 4;

	/**
	 * @return 0 成功；失败返回 IRecorder.ERROR_CONVERT_WAV2MP3
	 */
	public static int convertWavToMp3(String wav, String mp3) {
		DataInputStream in = null;
		OutputStream out = null;
		boolean lameInited = false;
		try {
			in = new DataInputStream(new FileInputStream(wav));
			if (readTag(in) != 0x46464952 /* "RIFF" */) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			readIntLE(in);
			if (readTag(in) != 0x45564157 /* "WAVE" */) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			int channels = 0, sampleRate = 0, bits = 0;
			long dataSize = -1;
			// 找到"fmt "和"data"块，其他块跳过
			while (dataSize < 0) {
				int tag = readTag(in);
				long size = readIntLE(in) & 0xffffffffL;
				if (tag == 0x20746d66 /* "fmt " */) {
					int format = readShortLE(in);
					channels = readShortLE(in);
					sampleRate = readIntLE(in);
					readIntLE(in);
					readShortLE(in);
					bits = readShortLE(in);
					skipFully(in, size - 16);
					if (format != 1) {
						return IRecorder.ERROR_CONVERT_WAV2MP3;
					}
				} else if (tag == 0x61746164 /* "data" */) {
					dataSize = size;
				} else {
					skipFully(in, size + (size & 1));
				}
			}
			if (bits != 16 || (channels != 1 && channels != 2) || sampleRate <= 0) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			if (LameInstance.getInstance().init(sampleRate, channels) == -1) {
				return IRecorder.ERROR_CONVERT_WAV2MP3;
			}
			lameInited = true;
			out = new FileOutputStream(mp3);

			short[] left = new short[SAMPLES_PER_READ];
			short[] right = new short[SAMPLES_PER_READ];
			byte[] mp3Buffer = new byte[SAMPLES_PER_READ * 5 / 4 + 7200];
			long frames = dataSize / (2 * channels);
			while (frames > 0) {
				int n = (int) Math.min(frames, SAMPLES_PER_READ);
				for (int i = 0; i < n; i++) {
					left[i] = (short) readShortLE(in);
					right[i] = channels == 2 ? (short) readShortLE(in) : left[i];
				}
				frames -= n;
				int bytes = LameInstance.getInstance().encode(left, right, n, mp3Buffer, mp3Buffer.length);
				if (bytes < 0) {
					return IRecorder.ERROR_CONVERT_WAV2MP3;
				}
				out.write(mp3Buffer, 0, bytes);
			}
			out.flush();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return IRecorder.ERROR_CONVERT_WAV2MP3;
		} finally {
			if (lameInited) {
				LameInstance.getInstance().closeEncoder();
			}
			close(in);
			close(out);
		}
	}

	/** 四个字节按小端读成int，块标记也这样比较 */
	private static int readTag(DataInputStream in) throws IOException {
		return readIntLE(in);
	}

	private static int readIntLE(DataInputStream in) throws IOException {
		int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
		if ((b0 | b1 | b2 | b3) < 0) {
			throw new EOFException();
		}
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	private static int readShortLE(DataInputStream in) throws IOException {
		int b0 = in.read(), b1 = in.read();
		if ((b0 | b1) < 0) {
			throw new EOFException();
		}
		return (short) (b0 | (b1 << 8));
	}

	private static void skipFully(InputStream in, long n) throws IOException {
		while (n > 0) {
			long skipped = in.skip(n);
			if (skipped <= 0) {
				if (in.read() < 0) {
					throw new EOFException();
				}
				skipped = 1;
			}
			n -= skipped;
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
