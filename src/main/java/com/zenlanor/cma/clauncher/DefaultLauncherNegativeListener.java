/*
 * Handles both the negative button and a cancel the same way. onClick forwards to onCancel, so
 * either path resets the stored launch count to 0 and clears the launcher's dialog-shown flag.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.startup.StartupPrefs;

/**
 * "Not now", or the prompt cancelled: the count of HOME presses starts over, so the prompt comes
 * back after a few more.
 */
final class DefaultLauncherNegativeListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	final Launcher launcher;
	private final StartupPrefs prefs;

	DefaultLauncherNegativeListener(Launcher launcher, StartupPrefs prefs) {
		this.launcher = launcher;
		this.prefs = prefs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any button wired to this listener acts as a cancel.
		onCancel(dialog);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		prefs.setLaunchCount(0);
		Launcher.clearDialogShown(launcher);
	}
}
