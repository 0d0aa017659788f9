package com.zenlanor.cma.clauncher;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AnimatorUpdateListener;
import com.zenlanor.cma.FloatAnimator;

final class DropTargetBarHideUpdater implements AnimatorUpdateListener {
    final DropTargetBar dropTargetBar;

    DropTargetBarHideUpdater(DropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationUpdate(FloatAnimator animation) {
        // Same mapping as the fade-in: f 0 gives a full -barHeight offset, and f 1 gives 0.
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        ViewPropertyCompat.setAlpha(this.dropTargetBar.barView, f);
        ViewPropertyCompat.setTranslationY(this.dropTargetBar.barView, (-this.dropTargetBar.barHeight) * (1.0f - f));
    }
}
