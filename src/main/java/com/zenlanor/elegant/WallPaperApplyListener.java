/*
 * Confirm dialog handler for applying a wallpaper. The left button dismisses the dialog. The right
 * button marks the unit at owner.position as current in dbHelper by its path, then runs a
 * WallPaperApplyTask for that unit.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.ui.ConfirmDialog;
import com.zenlanor.elegant.ui.ConfirmDialogListener;

final class WallPaperApplyListener implements ConfirmDialogListener {
	final WallPaperBrowseActivity owner;
	private final ConfirmDialog dialog;

	WallPaperApplyListener(
			WallPaperBrowseActivity wallpaperbrowseactivity,
			ConfirmDialog confirmdialog) {
		owner = wallpaperbrowseactivity;
		dialog = confirmdialog;
	}

	@Override
	public final void onLeftClick() {
		dialog.dismiss();
	}

	@Override
	public final void onRightClick() {
		// With a null or empty units list the right button does nothing, and this code leaves the
		// dialog open.
		if (owner.units != null && owner.units.size() > 0) {
			owner.dbHelper
					.markCurrent((owner.units
							.get(owner.position)).path);
			(new WallPaperApplyTask(this,
					owner.units.get(owner.position)))
					.execute();
		}
	}
}
