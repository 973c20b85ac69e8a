/*
 * Strategy that returns how long a close-up animation takes between two scroll offsets.
 */
package com.meldero.law.scrollable.library;

public interface CloseUpIdleAnimationTime {

	long compute(final ScrollableLayout scrollableLayout,
				 final int fromY, final int toY, final int scrollRange);

}
