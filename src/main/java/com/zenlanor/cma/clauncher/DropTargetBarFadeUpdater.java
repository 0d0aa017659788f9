package com.zenlanor.cma.clauncher;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AnimatorUpdateListener;
import com.zenlanor.cma.FloatAnimator;

final class DropTargetBarFadeUpdater implements AnimatorUpdateListener {
    final DropTargetBar dropTargetBar;

    DropTargetBarFadeUpdater(DropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationUpdate(FloatAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        ViewPropertyCompat.setAlpha(this.dropTargetBar.barView, f);
        ViewPropertyCompat.setTranslationY(this.dropTargetBar.barView, (-this.dropTargetBar.barHeight) * (1.0f - f));
    }
}
