/*
 * An Animation listener that ignores start and repeat and runs onEnd on every end callback; onEnd
 * is run without a null check, so one must be given.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

/**
 * Runs the end of a drop once the dropped icon has faded in.
 */
final class DropFadeInListener implements Animation.AnimationListener {
    final AppsCustomizePagedView view;
    private final Runnable onEnd;

    DropFadeInListener(AppsCustomizePagedView view, Runnable onEnd) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        onEnd.run();
    }
}
