package com.meldero.law.scrollable.library;

/**
 * Lets a caller ask whether a scrolling view can still move up or down.
 */
public interface CanScrollVerticallyDelegate {

	/**
	 * to check if the view can scroll vertically in a specified direction
	 *
	 * @param direction negative to check scrolling up, positive to check
	 *                  scrolling down.
	 */
	public boolean canScrollVertically(int direction);
}
