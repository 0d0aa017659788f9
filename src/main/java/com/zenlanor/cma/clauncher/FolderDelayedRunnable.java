package com.zenlanor.cma.clauncher;

final class FolderDelayedRunnable implements Runnable {
    final Folder folder;

    FolderDelayedRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // Runs the folder's delayed step.
        Folder.access$5900(this.folder);
    }
}
