/*
 * Reads the response body as raw bytes instead of text. It replaces the inherited
 * connection-reading step: the body is copied in 4096-byte chunks up to the declared content
 * length and returned as a DxRawResponse.
 */
package org.cybelix.dxhr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DXDownloader extends DXGet {
	
	public DXDownloader(String baseUrl) {
		super(baseUrl);
	}

	@Override
	public DXResponse start() {
		return super.start();
	}

	@Override
	protected DXResponse responseFromConnection(HttpURLConnection conn) throws IOException {
		// getContentLength returns -1 when the server declares no length, and in that case the
		// method returns null.
		int contentLength = conn.getContentLength();
		if(contentLength >=0) {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int offset = 0;
			int read;
			while(offset < contentLength) {
				// Each read is capped at the bytes still expected, so at most contentLength bytes
				// are taken.
				read = is.read(chunk, 0, Math.min(chunk.length, contentLength - offset));
				if(read == -1)
					break;
				out.write(chunk, 0, read);
				offset += read;
			}
			is.close();
			return new DxRawResponse(getRequestName(), out.toByteArray());
		}
		return null;
	}

}
