/*
 * Splits each frame's animated float into two weights that add to 1 and passes them to the
 * subclass.
 */
package com.zenlanor.cma;

import android.animation.ValueAnimator;

/**
 * A FloatAnimator update listener that receives the two blend weights of the animated value f:
 * x = 1 - f (the start state's weight) and y = f (the end state's weight).
 */
public abstract class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public abstract void onUpdate(float x, float y);

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        // At f = 0.25 the call is onUpdate(0.75, 0.25); the animated value must be a Float, as
        // FloatAnimator produces.
        onUpdate(1.0f - f, f);
    }
}
