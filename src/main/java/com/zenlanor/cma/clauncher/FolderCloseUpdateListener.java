/*
 * Per-frame update for the close animation: shrinks the ring scale from 1.15 times previewSize
 * back to previewSize and asks the parent to redraw.
 */
package com.zenlanor.cma.clauncher;

import android.animation.ValueAnimator;

final class FolderCloseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FolderBounceAnimator owner;

    FolderCloseUpdateListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float progress = (Float) animator.getAnimatedValue();
        // Example: previewSize 50 and progress 0.5 give 50 × 1.075 = 53.75.
        owner.scale = FolderBounceAnimator.previewSize * (1.0F + 0.15F * (1.0F - progress));
        if (owner.parent != null) {
            owner.parent.invalidate();
        }
    }
}
