package com.zenlanor.cma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The animator handle the launcher's animation listeners receive. It wraps one platform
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

    public void addListener(final AnimatorListenerAdapter2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(Animator2.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
