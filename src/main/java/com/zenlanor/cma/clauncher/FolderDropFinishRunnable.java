/*
 * Runnable that completes a pending drop into one folder icon when it runs.
 */
package com.zenlanor.cma.clauncher;

/**
 * Finishes a drop into the folder: completes the item, then clears the pending and animating flags
 * before telling the workspace.
 */
final class FolderDropFinishRunnable implements Runnable {
    final FolderIcon folderIcon;
	private final BaseItemInfo item;

	FolderDropFinishRunnable(FolderIcon folderIcon, BaseItemInfo item) {
		this.folderIcon = folderIcon;
		this.item = item;
	}

	@Override
	public final void run() {
		folderIcon.addItem(item);
		folderIcon.dropPending = false;
		folderIcon.animatingDrop = false;
		// The two flags are cleared before this call, so the workspace sees a folder that is no
		// longer waiting on a drop.
		folderIcon.launcher.getWorkspace().onFolderDropFinished();
	}
}
