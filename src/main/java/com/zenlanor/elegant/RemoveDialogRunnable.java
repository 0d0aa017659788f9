/*
 * Runnable that removes the browse activity's managed dialog with id 1001 when run.
 */
package com.zenlanor.elegant;

final class RemoveDialogRunnable implements Runnable {
	final WallPaperBrowseActivity owner;

	RemoveDialogRunnable(WallPaperBrowseActivity wallpaperbrowseactivity) {
		owner = wallpaperbrowseactivity;
	}

	@Override
	public final void run() {
		owner.removeDialog(1001);
	}
}
