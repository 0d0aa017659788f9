/*
 * Moves the folder's scroll view to the stored vertical offset with x fixed at 0; a second run
 * without a new target scrolls to the top.
 */
package com.zenlanor.cma.clauncher;

final class FolderScrollRunnable implements Runnable {
    final Folder folder;

    FolderScrollRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // Scrolls to scrollTarget once, then clears it.
        this.folder.scrollView.scrollTo(0, this.folder.scrollTarget);
        this.folder.scrollTarget = 0;
    }
}
