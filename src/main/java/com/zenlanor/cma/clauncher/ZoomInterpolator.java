/*
 * Maps scroll progress from 0 to 1 onto a shrink amount that also runs from 0 to 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Interpolator;

/**
 * How far a drawer page has shrunk as it scrolls away: quick at first, as a page receding from a
 * viewer at focal length 0.5 would.
 */
final class ZoomInterpolator implements Interpolator {
    private static final float FOCAL_LENGTH = 0.5f;

    @Override
    public float getInterpolation(float input) {
        // Dividing by the value at input 1 pins the ends at 0 and 1, so input 0.5 gives 0.5 /
        // (2/3) = 0.75.
        return (1.0f - FOCAL_LENGTH / (FOCAL_LENGTH + input)) / (1.0f - FOCAL_LENGTH / (FOCAL_LENGTH + 1.0f));
    }
}
