/*
 * Callback that customises the ObjectAnimator a close-up animation uses.
 */
package com.meldero.law.scrollable.library;

import android.animation.ObjectAnimator;

public interface CloseUpAnimatorConfigurator {

	void configure(final ObjectAnimator animator);
}
