package com.zenlanor.cma;

/**
 * Called on every frame of a FloatAnimator.
 */
public interface AnimatorUpdateListener {
    void onAnimationUpdate(FloatAnimator animation);
}
