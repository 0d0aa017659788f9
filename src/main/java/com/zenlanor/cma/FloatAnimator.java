/*
 * Wraps a ValueAnimator over two floats and keeps every started, not yet ended instance in one
 * static list. start adds the instance, and the end listener added in the constructor removes it.
 * clearAll cancels whatever is still on the list, for example when the launcher closes.
 */
package com.zenlanor.cma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Animates a float between two values. The animators that are running are kept so that
 * clearAll can stop them all, as the launcher does when it is destroyed.
 */
public final class FloatAnimator extends AnimatorWrapper {
    /**
     * Static, so it outlives any one screen until ends or clearAll empty it.
     */
    private static final ArrayList<FloatAnimator> running = new ArrayList<FloatAnimator>();

    private FloatAnimator(float from, float to) {
        super(ValueAnimator.ofFloat(from, to));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(FloatAnimator.this);
            }
        });
    }

    public static FloatAnimator ofFloat(float from, float to) {
        return new FloatAnimator(from, to);
    }

    /**
     * Same as ofFloat.
     */
    public static FloatAnimator of(float from, float to) {
        return new FloatAnimator(from, to);
    }

    /**
     * Cancels every running FloatAnimator.
     */
    public static void clearAll() {
        // A copy is walked because cancel fires onAnimationEnd, whose listener removes the
        // animator from running; looping over running itself would change the list during the
        // loop.
        ArrayList<FloatAnimator> all = new ArrayList<FloatAnimator>(running);
        running.clear();
        for (FloatAnimator a : all) {
            a.cancel();
        }
    }

    @Override
    public FloatAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        ((ValueAnimator) animator).addUpdateListener(listener);
    }

    public Object getAnimatedValue() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }

    @Override
    public void start() {
        // Starting the same animator again does not add it to the list twice.
        if (!running.contains(this)) {
            running.add(this);
        }
        super.start();
    }
}
