/*
 * When run, calls refreshIfNeeded on the launcher's AppsCustomizePagedView, so the check can be
 * posted for later.
 */
package com.zenlanor.cma.clauncher;

final class FolderUpdateRunnable implements Runnable {
    final Folder folder;

    FolderUpdateRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        this.folder.launcher.getAppsCustomizePagedView().refreshIfNeeded();
    }
}
