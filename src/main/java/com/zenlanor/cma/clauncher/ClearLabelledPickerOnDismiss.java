/*
 * Clears the launcher's appListDialog reference when that dialog is dismissed, so no closed dialog
 * is kept.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class ClearLabelledPickerOnDismiss implements DialogInterface.OnDismissListener {

	  final Launcher launcher;

	  ClearLabelledPickerOnDismiss(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void onDismiss(DialogInterface dialogInterface) {
	    launcher.appListDialog = null;
	  }

	}
