/*
 * Uses the same mapping as ShortcutDropFadeIn, so the direction comes only from the animator's
 * values. Example: value 0.5 and distance 40 give alpha 0.5 and an offset of 20.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

final class ShortcutDropFadeOut implements ValueAnimator.AnimatorUpdateListener {
    final HomeShortcutDropTarget target;
    private final int distance;

    ShortcutDropFadeOut(HomeShortcutDropTarget target, int distance) {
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
