/*
 * App-picker callback titled with its constructor label; a non-empty selection becomes a folder.
 */
package com.zenlanor.cma.clauncher;

final class LabelledItemCallback implements AppSelectCallback {

	  private final String label;
	  final Launcher launcher;

	  LabelledItemCallback(Launcher launcher, String label) {
	    this.launcher = launcher;
	    this.label = label;
	  }

	  public final String getTitle() {
	    return label;
	  }

	  public final void onSelected(AppInfo[] apps) {

	    if (apps == null) {
	      // Null becomes an empty array, so it ends at the length check below.
	      apps = new AppInfo[0];
	    }
	    if (apps.length <= 0) {
	      return;
	    }
	    launcher.createFolderFrom(apps);
	  }

	}
