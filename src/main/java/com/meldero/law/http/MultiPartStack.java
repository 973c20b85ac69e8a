package com.meldero.law.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A HurlStack that sends a MultiPartRequest as a multipart/form-data POST: one text part per
 * string upload and one file part per file upload. Every other request goes through HurlStack.
 */
public class MultiPartStack extends HurlStack {

	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.putAll(request.getHeaders());
		headers.putAll(additionalHeaders);

		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		for (String headerName : headers.keySet()) {
			connection.addRequestProperty(headerName, headers.get(headerName));
		}

		String boundary = "----MultiPartBoundary" + System.currentTimeMillis();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
			writeParts(out, (MultiPartRequest) request, boundary);
			out.flush();
		} finally {
			out.close();
		}

		int responseCode = connection.getResponseCode();
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
		StatusLine responseStatus = new BasicStatusLine(protocolVersion, responseCode,
				connection.getResponseMessage());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);
		response.setEntity(entityFromConnection(connection));
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null) {
				Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}

	private void writeParts(DataOutputStream out, MultiPartRequest request, String boundary)
			throws IOException {
		Map<String, String> strings = request.getStringUploads();
		if (strings != null) {
			for (Map.Entry<String, String> entry : strings.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				sb.append(TWO_HYPHENS).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
						.append(LINE_END);
				sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
				out.write(sb.toString().getBytes(CHARSET));
			}
		}

		Map<String, File> files = request.getFileUploads();
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				if (file == null) {
					continue;
				}
				String contentType = URLConnection.guessContentTypeFromName(file.getName());
				if (contentType == null) {
					contentType = "application/octet-stream";
				}
				StringBuilder sb = new StringBuilder();
				sb.append(TWO_HYPHENS).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
				sb.append("Content-Type: ").append(contentType).append(LINE_END);
				sb.append("Content-Transfer-Encoding: binary").append(LINE_END);
				sb.append(LINE_END);
				out.write(sb.toString().getBytes(CHARSET));

				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes(CHARSET));
			}
		}

		out.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes(CHARSET));
	}

	private static BasicHttpEntity entityFromConnection(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}
		entity.setContent(inputStream);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

}
