/*
 * run reads the welcome flag through ShortcutManager's single instance and discards the value; the
 * call is skipped once the activity is finishing.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.ShortcutManager;

/**
 * Loads, off the UI thread, the launcher's own records that onStart reads (the welcome flag), so
 * that the first start doesn't wait for the disk.
 */
final class StartupTaskRunnable implements Runnable {
    private final Launcher launcher;

    StartupTaskRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (!launcher.isFinishing()) {
            ShortcutManager.getInstance().getWelcomeFlag();
        }
    }
}
