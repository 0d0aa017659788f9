/*
 * Clears the launcher's folderPopup reference when that dialog is dismissed, so no closed dialog
 * is kept.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class ClearFolderPickerOnDismiss implements DialogInterface.OnDismissListener {

	  final Launcher launcher;

	  ClearFolderPickerOnDismiss(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void onDismiss(DialogInterface dialogInterface) {
	    launcher.folderPopup = null;
	  }

	}
