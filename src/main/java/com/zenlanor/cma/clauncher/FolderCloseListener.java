/*
 * At the start it resets the folder's scroll and child texts, hides the add icon, locks clicks in
 * the drawer view and animates the folder icon in. At the end it clears the folder's modified and
 * animating state, finishes its drag, redraws the icon and schedules a reopen.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listens to the close animation (Folder.playCloseAnimation): the steps of a close without
 * animation, at its start and end.
 */
final class FolderCloseListener extends AnimatorListenerAdapter {
    final Folder folder;
    private final boolean animate;

    FolderCloseListener(Folder folder, boolean animate) {
        super();
        this.folder = folder;
        this.animate = animate;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.folder.scrollView.scrollTo(0, 0);
        this.folder.clearChildTexts();
        if (this.folder.addIcon != null) {
            this.folder.addIcon.setVisibility(View.GONE);
        }
        // Clicks stay locked until other code clears clickLocked, as DropAnimationEndRunnable
        // does.
        this.folder.launcher.getAppsCustomizePagedView().clickLocked = true;
        // The animate flag given at construction decides whether the icon animates.
        this.folder.animateIconIn(this.folder.originalParent, this.animate);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The folder is reset after closing. The apps view refreshes after 180 ms only for drawer
        // folders that handleEmptyFolder did not handle.
        this.folder.folderInfo.isModified = false;
        this.folder.animating = false;
        this.folder.finishDrag();
        this.folder.folderIcon.invalidate();
        this.folder.folderIcon.scheduleReopen();
        // handleEmptyFolder is called only when the item type test passes, and the refresh is
        // skipped when it returns true.
        if (this.folder.folderInfo.itemType == 1 && !this.folder.handleEmptyFolder()) {
            this.folder.launcher.getAppsCustomizePagedView().postPageRefresh(180);
        }
    }
}
