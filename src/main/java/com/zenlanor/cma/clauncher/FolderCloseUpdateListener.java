package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimatorUpdateListener;
import com.zenlanor.cma.FloatAnimator;

final class FolderCloseUpdateListener implements AnimatorUpdateListener {

    final FolderBounceAnimator owner;

    FolderCloseUpdateListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationUpdate(FloatAnimator animator) {
        float progress = (Float) animator.getAnimatedValue();
        // Shrinks scale from 1.15 × previewSize back to previewSize; e.g. previewSize 50 gives
        // 57.5 at progress 0 and 50 at 1.
        owner.scale = FolderBounceAnimator.previewSize * (1.0F + 0.15F * (1.0F - progress));
        if (owner.parent != null) {
            owner.parent.invalidate();
        }
    }
}
