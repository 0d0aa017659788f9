/*
 * With t = input - 1, maps progress to t²((tension+1)t + tension) + 1, which is 0 at input 0 and 1
 * at input 1 and rises above 1 near the end when tension is positive.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Interpolator;

/**
 * An implementation of {@link Interpolator} that overshoots the target value.
 *
 */
public final class OvershootInterpolator implements Interpolator {

	private float tension = 1.3f;

	public final void resetTension() {
		tension = 0f;
	}

	public final void setTension(int tension) {
		// setTension(2) gives 0.65; zero or less keeps 1.3.
		this.tension = tension > 0 ? 1.3f / tension : 1.3f;
	}

	@Override
	public final float getInterpolation(float input) {
		float t = input - 1.0f;
		return (t * t * ((tension + 1) * t + tension)) + 1.0f;
	}
}
