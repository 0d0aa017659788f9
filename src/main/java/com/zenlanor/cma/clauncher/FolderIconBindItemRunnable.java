/*
 * Adds the given item to the folder icon when run, so the add can be posted for later.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconBindItemRunnable implements Runnable {
    final FolderIcon icon;
    private final ItemInfo item;

    FolderIconBindItemRunnable(FolderIcon folderIcon, ItemInfo itemInfo) {
        this.icon = folderIcon;
        this.item = itemInfo;
    }

    @Override
    public final void run() {
        this.icon.addItem(this.item);
    }
}
