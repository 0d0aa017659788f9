/*
 * Runs once a dropped app has finished flying into a drawer folder, and completes the drop in the
 * drawer's own state.
 */
package com.zenlanor.cma.clauncher;

/**
 * An app dropped on a drawer folder has flown into it: the drawer's order is saved, updates held
 * back during the drag are applied, and a folder that was empty shows its new icon.
 */
final class FolderDropCallback implements Runnable {
    final AppsCustomizePagedView view;

    FolderDropCallback(AppsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The order is saved first, so the updates held back during the drag are applied on top of
        // the order the drop produced.
        view.saveItems();
        view.flushPendingUpdates();
        if (view.folderChanged) {
            // The flag is cleared before the refresh, so a later drop refreshes only if something
            // sets the flag again.
            view.folderChanged = false;
            view.refreshIfNeeded();
        }
    }
}
