/*
 * Adds the given shortcut to the folder icon when run, so the add can be posted for later.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconBindInfoRunnable implements Runnable {
    final FolderIcon icon;
    private final ShortcutInfo info;

    FolderIconBindInfoRunnable(FolderIcon folderIcon, ShortcutInfo shortcutInfo) {
        this.icon = folderIcon;
        this.info = shortcutInfo;
    }

    @Override
    public final void run() {
        this.icon.addItem(this.info);
    }
}
