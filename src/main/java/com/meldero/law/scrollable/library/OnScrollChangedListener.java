package com.meldero.law.scrollable.library;

/**
 * Receives each scroll change with motion flags and a lastY value.
 */
public interface OnScrollChangedListener {

	/**
	 * Called when the scroll position of a view changes.
	 *
	 * @param scrollY    Current vertical scroll origin.
	 * @param scrollFlag sum of flags describing motion status.
	 */
	void onScrollChanged(int scrollY, int scrollFlag, int lastY);

}
