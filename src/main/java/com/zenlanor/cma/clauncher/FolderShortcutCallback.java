/*
 * App-picker callback titled with the add-shortcut-to-folder string; a non-empty selection becomes
 * a folder through createFolderFrom, and null or empty selections do nothing.
 */
package com.zenlanor.cma.clauncher;

import com.tuyi.tubur.R;

final class FolderShortcutCallback implements AppSelectCallback {

	  final Launcher launcher;

	  FolderShortcutCallback(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final String getTitle() {
	    return launcher.getResources().getString(R.string.add_shortcut_to_folder);
	  }

	  public final void onSelected(AppInfo[] items) {
	    if (items == null) {
	      return;
	    }
	    if (items.length != 0) {
	      launcher.createFolderFrom(items);
	    }
	  }

	}
