/*
 * On a dialog click it clears the wake setting in StartupPrefs first, then notifies the launcher
 * through onWakeCleared; which button was pressed is ignored.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.startup.StartupPrefs;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

  private final StartupPrefs prefs;
  final Launcher launcher;

  ConfirmClickListener(Launcher launcher, StartupPrefs prefs) {
    this.launcher = launcher;
    this.prefs = prefs;
  }

  public final void onClick(DialogInterface dialogInterface, int which) {
    prefs.clearWake();
    launcher.onWakeCleared();
  }
}
