package com.zenlanor.cma.clauncher;

final class FolderLayoutRunnable implements Runnable {
    final Folder folder;

    FolderLayoutRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // The "+" tile of a drawer folder: shows the app list.
        Folder.showAppList(this.folder);
    }
}
