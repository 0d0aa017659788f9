/*
 * Per-frame update for the open animation: grows the ring scale from previewSize to 1.15 times
 * previewSize and asks the parent to redraw.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

final class FolderOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FolderBounceAnimator owner;

    FolderOpenUpdateListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float progress = (Float) animator.getAnimatedValue();
        // Example: previewSize 40 and progress 1 give 40 × 1.15 = 46.
        owner.scale = FolderBounceAnimator.previewSize * (1.0F + 0.15F * progress);
        if (owner.parent != null) {
            owner.parent.invalidate();
        }
    }
}
