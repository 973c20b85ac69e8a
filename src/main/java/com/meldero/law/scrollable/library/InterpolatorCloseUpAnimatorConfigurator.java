/*
 * Sets one Interpolator, given at construction, on each animator passed to configure; that same
 * instance is shared by every animator it configures.
 */
package com.meldero.law.scrollable.library;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

public class InterpolatorCloseUpAnimatorConfigurator implements CloseUpAnimatorConfigurator {

	private final Interpolator mInterpolator;

	public InterpolatorCloseUpAnimatorConfigurator(final Interpolator interpolator) {
		this.mInterpolator = interpolator;
	}

	@Override
	public void configure(final ObjectAnimator animator) {
		animator.setInterpolator(mInterpolator);
	}
}
