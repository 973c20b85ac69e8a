package com.meldero.law.http;

/**
 * A title and the web address it opens, as the tools list shows them.
 */
public class KeyValuePair {

	private String key;// 标题
	private String value;// 网址

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
