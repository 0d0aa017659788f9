package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimatorUpdateListener;
import com.zenlanor.cma.FloatAnimator;

final class ShortcutDropFadeOut implements AnimatorUpdateListener {
    final HomeShortcutDropTarget target;
    private final int distance;

    ShortcutDropFadeOut(HomeShortcutDropTarget target, int distance) {
        this.target = target;
        this.distance = distance;
    }

    @Override
    public final void onAnimationUpdate(FloatAnimator animator) {
        // Same mapping as ShortcutDropFadeIn; the direction comes only from the animator's value
        // range.
        float f = (Float) animator.getAnimatedValue();
        com.welrimex.compat.ViewPropertyCompat.setAlpha(target, f);
        com.welrimex.compat.ViewPropertyCompat.setTranslationY(target, (1.0F - f) * distance);
    }
}
