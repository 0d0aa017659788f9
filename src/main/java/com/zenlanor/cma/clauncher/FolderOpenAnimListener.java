/*
 * Start and end hooks for a FolderBounceAnimator open. The icon's preview background is hidden
 * while the ring grows, and when a reopen is pending the close is chained right after.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FolderOpenAnimListener extends AnimatorListenerAdapter {

    final FolderBounceAnimator owner;

    FolderOpenAnimListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // folderIcon may be null; the animator then uses its 150 ms default duration.
        if (owner.folderIcon != null) {
            owner.folderIcon.previewBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A bouncing icon (FolderIcon.scheduleReopen) closes its ring again at once.
        if (owner.folderIcon != null && owner.folderIcon.reopenPending) {
            owner.folderIcon.closeRing();
        }
    }
}
