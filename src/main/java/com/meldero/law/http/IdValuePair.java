package com.meldero.law.http;

import java.io.Serializable;

/**
 * A plain id and its display text. Serializable, because a list of them goes through a
 * Bundle (FragmentEnterpriseServiceChooseCity).
 */
public class IdValuePair implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
