/*
 * Per-frame update for the drop target bar's fade: the animated value, which must be a Float,
 * drives the bar's alpha and vertical offset together.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

import com.welrimex.compat.ViewPropertyCompat;

final class DropTargetBarFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DropTargetBar dropTargetBar;

    DropTargetBarFadeUpdater(DropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        ViewPropertyCompat.setAlpha(this.dropTargetBar.barView, f);
        // The offset is -barHeight * (1 - f): with barHeight 60, f = 0.5 gives -30 and f = 1 gives
        // 0, the resting place.
        ViewPropertyCompat.setTranslationY(this.dropTargetBar.barView, (-this.dropTargetBar.barHeight) * (1.0f - f));
    }
}
