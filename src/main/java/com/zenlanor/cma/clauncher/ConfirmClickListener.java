package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.startup.StartupPrefs;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

  private final StartupPrefs menu;
  final Launcher launcher;

  ConfirmClickListener(Launcher launcher, StartupPrefs menu) {
    this.launcher = launcher;
    this.menu = menu;
  }

  public final void onClick(DialogInterface dialogInterface, int paramInt) {
    menu.clearWake();
    launcher.onWakeCleared();
  }
}
