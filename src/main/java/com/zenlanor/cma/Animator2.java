package com.zenlanor.cma;

import android.animation.Animator;

/**
 * An animation of the launcher. It wraps one platform
 * Animator; FloatAnimator, ObjectAnimatorCompat and AnimatorSetCompat are its kinds.
 */
public abstract class Animator2 {
    final Animator animator;

    Animator2(Animator animator) {
        this.animator = animator;
    }

    public Animator2 setDuration(long duration) {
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
