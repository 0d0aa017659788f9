/*
 * Runs a folder's open steps around its open animation. At the start, the folder's background is
 * captured, its child labels are cleared, and drags are pointed at its scroll view. At the end,
 * the animating flag drops and the labels come back.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listens to the open animation (Folder.playOpenAnimation): the steps of an open without
 * animation, at its start and end.
 */
final class FolderOpenListener extends AnimatorListenerAdapter {
    final Folder folder;
    private final boolean animate;

    FolderOpenListener(Folder folder, boolean animate) {
        super();
        this.folder = folder;
        this.animate = animate;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.folder.captureBackground();
        this.folder.clearChildTexts();
        this.folder.folderIcon.invalidate();
        this.folder.dragController.setDragScroller(this.folder.scrollView);
        this.folder.animateIconOut(this.folder.originalParent, this.animate);
        this.folder.scrollToPendingPosition();
    }

    /**
     * Animator calls onAnimationEnd after a cancel as well, so the labels return and the flag
     * clears even when the open is cut short.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.folder.animating = false;
        this.folder.restoreChildTexts();
    }
}
