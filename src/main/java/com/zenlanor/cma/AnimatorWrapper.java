/*
 * Base wrapper around one platform Animator; each subclass picks the animator in its constructor,
 * and the shared methods pass calls straight through to it.
 */
package com.zenlanor.cma;

import android.animation.Animator;

/**
 * An animation of the launcher. It wraps one platform
 * Animator; FloatAnimator, ObjectAnimatorCompat and AnimatorSetCompat are its kinds.
 */
public abstract class AnimatorWrapper {
    /**
     * Package-visible so AnimatorSetCompat can put the raw animator into a set.
     */
    final Animator animator;

    AnimatorWrapper(Animator animator) {
        this.animator = animator;
    }

    /**
     * Returns this so calls can be chained before start.
     */
    public AnimatorWrapper setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
