/*
 * Part of LawServer, the stand-in for the app's backend, which can't be had: one request as the
 * stand-in reads it.
 */
package com.meldero.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * One request to the backend stand-in (LawServer): its method, the {1}/{2} parts of its path, its
 * params (query string and urlencoded form body alike, UTF-8) and, for a multipart body, its file
 * parts. A handler may set message to change the reply's "message".
 */
final class Call {

	/** A file part of a multipart/form-data body. */
	static final class Part {
		final String name;
		final String fileName;
		final String contentType;
		final byte[] bytes;

		Part(String name, String fileName, String contentType, byte[] bytes) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final String method;
	/** args[1] and args[2] hold the path segments matched by {1} and {2}. */
	final String[] args = new String[3];
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final List<Part> files = new ArrayList<Part>();
	/** The caller's IP address, e.g. 127.0.0.1. */
	final String remoteAddress;
	String message = "成功";

	Call(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod().toUpperCase();
		remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
		readForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			readMultipart(body, boundaryOf(type));
		} else if (body.length > 0) {
			readForm(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** The param, or null when it was not sent. */
	String param(String name) {
		return params.get(name);
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = exchange.getRequestBody().read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private void readForm(String raw) throws UnsupportedEncodingException {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static String boundaryOf(String contentType) {
		for (String item : contentType.split(";")) {
			item = item.trim();
			if (item.startsWith("boundary=")) {
				return unquote(item.substring("boundary=".length()));
			}
		}
		return null;
	}

	/**
	 * Splits the body at "--boundary". Each part has its headers, an empty line and its content,
	 * which ends with the CRLF before the next boundary. Text parts become params, parts with a
	 * filename become files.
	 */
	private void readMultipart(byte[] body, String boundary) {
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			// "--boundary--" ends the body.
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				return;
			}
			byte[] crlf2 = { '\r', '\n', '\r', '\n' };
			int headersEnd = indexOf(body, crlf2, start);
			if (headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int contentStart = headersEnd + 4;
			int contentEnd = next - 2; // CRLF before the boundary
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(body, contentStart, content, 0, content.length);
			readPart(headers, content);
			pos = next;
		}
	}

	private void readPart(String headers, byte[] content) {
		String name = null;
		String fileName = null;
		String type = "application/octet-stream";
		for (String line : headers.split("\r\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				for (String item : line.substring(line.indexOf(':') + 1).split(";")) {
					item = item.trim();
					if (item.startsWith("name=")) {
						name = unquote(item.substring(5));
					} else if (item.startsWith("filename=")) {
						fileName = unquote(item.substring(9));
					}
				}
			} else if (lower.startsWith("content-type:")) {
				type = line.substring(line.indexOf(':') + 1).trim();
			}
		}
		if (name == null) {
			return;
		}
		if (fileName != null) {
			files.add(new Part(name, fileName, type, content));
		} else {
			params.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	private static String unquote(String s) {
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
