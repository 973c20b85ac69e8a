/*
 * Adds an int counts, zero by default, to ItemIdValuePair; the second constructor stores the given
 * pair in the inherited idValuePair field.
 */
package com.meldero.law.http;

public class ItemIdValueCounts extends ItemIdValuePair {
	public ItemIdValueCounts() {
	}

	public ItemIdValueCounts(ItemIdValuePair.IdValuePair itemIdValuePair) {
		this.idValuePair = itemIdValuePair;
	}

	private int counts;

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}
}
