/*
 * When run, creates the launcher's MenuPanel once, passing the launcher as both constructor
 * arguments.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.clauncher.menu.MenuPanel;

/**
 * Builds the menu panel shortly after start, so the first menu key press shows it at once.
 */
final class MenuInitRunnable implements Runnable {
	final Launcher launcher;

	MenuInitRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		// Skipped when a panel already exists, so a later run never replaces one already built.
		if (launcher.menuPanel == null) {
			launcher.menuPanel = new MenuPanel(launcher, launcher);
		}
	}
}
