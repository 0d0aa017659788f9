package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderOpenAnimationListener extends AnimatorListenerAdapter {
    final Folder folder;
    private final boolean animate;

    FolderOpenAnimationListener(Folder folder, boolean z) {
        super();
        this.folder = folder;
        this.animate = z;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.folder.scrollView.scrollTo(0, 0);
        this.folder.clearChildTexts();
        if (this.folder.addIcon != null) {
            this.folder.addIcon.setVisibility(8);
        }
        this.folder.launcher.getAppsView().folderAnimating = true;
        this.folder.animateIconIn(this.folder.originalParent, this.animate);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The folder is reset after opening. The apps view refreshes after 180 ms only for spanY 1
        // folders that handleEmptyFolder did not handle.
        this.folder.folderInfo.isModified = false;
        this.folder.animating = false;
        this.folder.finishDrag();
        this.folder.folderIcon.invalidate();
        this.folder.folderIcon.refreshIcon();
        if (this.folder.folderInfo.spanY == 1 && !this.folder.handleEmptyFolder()) {
            this.folder.launcher.getAppsView().refreshDelayed(180);
        }
    }
}
