/*
 * Per-frame update that sets the drop target's alpha to the animated value and shifts it down by
 * (1 − value) × distance. At value 0 it is transparent and sits distance pixels lower.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

final class ShortcutDropFadeIn implements ValueAnimator.AnimatorUpdateListener {
    final HomeShortcutDropTarget target;
    private final int distance;

    ShortcutDropFadeIn(HomeShortcutDropTarget target, int distance) {
        this.target = target;
        this.distance = distance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float f = (Float) animator.getAnimatedValue();
        com.welrimex.compat.ViewPropertyCompat.setAlpha(target, f);
        com.welrimex.compat.ViewPropertyCompat.setTranslationY(target, (1.0F - f) * distance);
    }
}
