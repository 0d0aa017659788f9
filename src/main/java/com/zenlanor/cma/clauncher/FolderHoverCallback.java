/*
 * Timeout listener for a drag that rests over a cell of a folder.
 */
package com.zenlanor.cma.clauncher;

final class FolderHoverCallback implements TimeoutListener {
    final Folder folder;

    FolderHoverCallback(Folder folder) {
        this.folder = folder;
    }

    /**
     * Both cells are read from the folder when the timeout fires, so the latest touch is the one
     * used.
     */
    @Override
    public final void onTimeout() {
        // Once the hover delay has run out, the items shift so that the touched cell becomes the gap.
        Folder.reorderItems(this.folder, this.folder.dragStartCell, this.folder.touchCell);
    }
}
