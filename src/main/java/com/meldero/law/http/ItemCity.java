/*
 * Adds a sortName string to the fields inherited from IdValuePair.
 */
package com.meldero.law.http;

public class ItemCity extends IdValuePair {
	private String sortName;

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
