package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

final class FolderOpenAnimListener extends AnimatorListenerAdapter2 {

    final FolderBounceAnimator owner;

    FolderOpenAnimListener(FolderBounceAnimator folderBounceAnimator) {
        owner = folderBounceAnimator;
    }

    @Override
    public final void onAnimationStart() {
        // Hides the static preview background while the animated preview is drawn;
        // FolderCloseAnimListener shows it again at the end.
        if (owner.folderIcon != null) {
            owner.folderIcon.previewBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        // A bouncing icon (FolderIcon.scheduleReopen) closes its ring again at once.
        if (owner.folderIcon != null && owner.folderIcon.reopenPending) {
            owner.folderIcon.closeRing();
        }
    }
}
