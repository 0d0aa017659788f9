package com.zenlanor.cma;

/**
 * Start and end callbacks of an Animator2; both do nothing unless overridden. The end callback
 * also comes after a cancel.
 */
public abstract class AnimatorListenerAdapter2 {

    public void onAnimationStart() {
    }

    public void onAnimationEnd(Animator2 animation) {
    }
}
