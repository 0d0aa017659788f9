/*
 * Per-frame update for the drop target bar's hide animation, with the same alpha and offset maths
 * as DropTargetBarFadeUpdater.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

import com.welrimex.compat.ViewPropertyCompat;

final class DropTargetBarHideUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DropTargetBar dropTargetBar;

    DropTargetBarHideUpdater(DropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        ViewPropertyCompat.setAlpha(this.dropTargetBar.barView, f);
        // At f = 1 the bar rests at offset 0; at f = 0 it sits a full barHeight up, so a value
        // running from 1 to 0 lifts the bar out as it fades.
        ViewPropertyCompat.setTranslationY(this.dropTargetBar.barView, (-this.dropTargetBar.barHeight) * (1.0f - f));
    }
}
