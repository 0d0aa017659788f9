/*
 * A quadratic ease-out that maps 0 to 0 and 1 to 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Interpolator;

/**
 * Decelerating curve for the drawer zooming out: fast at first, settling at 1.
 */
final class ZoomOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = 1.0f - input;
        // For example, input 0.5 gives t=0.5 and a result of 0.75.
        return 1.0f - t * t;
    }
}
