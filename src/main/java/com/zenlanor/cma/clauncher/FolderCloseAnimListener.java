package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

final class FolderCloseAnimListener extends AnimatorListenerAdapter2 {

    final FolderBounceAnimator owner;

    FolderCloseAnimListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        // Detaches this animator from whichever of the two layout types holds it; other parent
        // types are left untouched.
        if (owner.parent instanceof CellLayout) {
            ((CellLayout) owner.parent).removeFolderAnimator(owner);
        } else if (owner.parent instanceof PagedViewCellLayout) {
            ((PagedViewCellLayout) owner.parent).removeFolderAnimator(owner);
        }
        // Restores the background hidden when the open animation started.
        if (owner.folderIcon != null) {
            owner.folderIcon.previewBackground.setVisibility(View.VISIBLE);
        }
        // The follow-up calls and the workspace notice happen only for a bounce-enabled icon.
        if (owner.folderIcon != null && owner.folderIcon.bounceEnabled) {
            FolderIcon.access$5000(owner.folderIcon);
            FolderIcon.access$5700(owner.folderIcon);
            owner.folderIcon.launcher.getWorkspace().onFolderAnimationFinished();
        }
    }
}
