/*
 * The no-argument Handler binds to the constructing thread's Looper, where onChange then runs;
 * each change marks the workspace as loading before the loader starts.
 */
package com.zenlanor.cma.clauncher;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the home screen when the favorites table changed behind the launcher's back.
 */
final class FavoritesObserver extends ContentObserver {
    private final Launcher launcher;

    FavoritesObserver(Launcher launcher) {
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Launcher.markWorkspaceLoading(launcher);
        launcher.getLauncherModel().startLoader(launcher, false);
    }
}
