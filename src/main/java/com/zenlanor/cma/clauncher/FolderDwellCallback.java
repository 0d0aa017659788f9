/*
 * Timeout listener tied to one folder: when its alarm fires, that folder's drag state is reset.
 */
package com.zenlanor.cma.clauncher;

final class FolderDwellCallback implements TimeoutListener {
    final Folder folder;

    FolderDwellCallback(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void onTimeout() {
        // Clears the folder's drag state when the animation completes.
        this.folder.resetDragState();
    }
}
