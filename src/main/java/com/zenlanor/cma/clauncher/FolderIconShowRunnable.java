/*
 * Makes the given PagedViewIcon visible when run, so a caller can post the reveal for later
 * instead of doing it at once.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderIconShowRunnable implements Runnable {
    final Folder folder;
    private final PagedViewIcon icon;

    FolderIconShowRunnable(Folder folder, PagedViewIcon pagedViewIcon) {
        this.folder = folder;
        this.icon = pagedViewIcon;
    }

    @Override
    public final void run() {
        this.icon.setVisibility(View.VISIBLE);
    }
}
