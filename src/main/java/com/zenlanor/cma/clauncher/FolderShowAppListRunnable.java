/*
 * Runnable that opens the app list of one folder each time it runs.
 */
package com.zenlanor.cma.clauncher;

final class FolderShowAppListRunnable implements Runnable {
    final Folder folder;

    FolderShowAppListRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // The "+" tile of a drawer folder: shows the app list.
        Folder.showAppList(this.folder);
    }
}
