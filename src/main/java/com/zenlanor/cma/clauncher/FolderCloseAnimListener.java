/*
 * Finishes a FolderBounceAnimator close: when the shrink ends, the ring is taken off whichever
 * layout draws it, and the icon's preview background is shown again.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FolderCloseAnimListener extends AnimatorListenerAdapter {

    final FolderBounceAnimator owner;

    FolderCloseAnimListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // parent is set through setParent; a null parent or any other parent type leaves nothing
        // to remove.
        if (owner.parent instanceof CellLayout) {
            ((CellLayout) owner.parent).removeFolderAnimator(owner);
        } else if (owner.parent instanceof PagedViewCellLayout) {
            ((PagedViewCellLayout) owner.parent).removeFolderAnimator(owner);
        }
        // Undoes the INVISIBLE that FolderOpenAnimListener set when the open began.
        if (owner.folderIcon != null) {
            owner.folderIcon.previewBackground.setVisibility(View.VISIBLE);
        }
        // The end of a bounce resets the icon and tells the workspace.
        if (owner.folderIcon != null && owner.folderIcon.reopenPending) {
            owner.folderIcon.endBounce();
            owner.folderIcon.launcher.getWorkspace().onFolderAnimationFinished();
        }
    }
}
