package com.zenlanor.cma.clauncher;

/**
 * Finishes a drop into the folder: completes the item, then clears the pending and animating flags
 * before telling the workspace.
 */
final class FolderCloseRunnable implements Runnable {
    final FolderIcon folderIcon;
	private final BaseItemInfo item;

	FolderCloseRunnable(FolderIcon folderIcon, BaseItemInfo pItem) {
		this.folderIcon = folderIcon;
		this.item = pItem;
	}

	@Override
	public final void run() {
		folderIcon.addItem(item);
		folderIcon.dropPending = false;
		folderIcon.animatingDrop = false;
		folderIcon.launcher.getWorkspace().onFolderDropFinished();
	}
}
