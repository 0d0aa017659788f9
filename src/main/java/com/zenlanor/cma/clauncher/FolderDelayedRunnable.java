package com.zenlanor.cma.clauncher;

final class FolderDelayedRunnable implements Runnable {
    final Folder folder;

    FolderDelayedRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // Saves the grid position of every item after a drop.
        Folder.saveItemOrder(this.folder);
    }
}
