package com.zenlanor.cma.clauncher;

final class FolderLayoutRunnable implements Runnable {
    final Folder folder;

    FolderLayoutRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // Runs the folder's step on the posting thread.
        Folder.access$7600(this.folder);
    }
}
