/*
 * Clears the launcher's appSelectDialog reference when that dialog is dismissed, so no closed
 * dialog is kept.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class ClearAppPickerOnDismiss implements DialogInterface.OnDismissListener {

	  final Launcher launcher;

	  ClearAppPickerOnDismiss(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void onDismiss(DialogInterface dialogInterface) {
	    launcher.appSelectDialog = null;
	  }

	}
