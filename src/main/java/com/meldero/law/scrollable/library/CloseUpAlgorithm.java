/*
 * Strategy giving the final scroll offset of a ScrollableLayout, both after a fling (direction,
 * velocity) and when idle.
 */
package com.meldero.law.scrollable.library;

public interface CloseUpAlgorithm {

	int getFlingFinalY(final ScrollableLayout scrollableLayout, final boolean scrollUp,
	                   final int scrollY, final int scrollRange, final int velocity);

	int getIdleFinalY(final ScrollableLayout scrollableLayout, final int scrollY,
	                  final int scrollRange);
}
