/*
 * Registered on a ViewTreeObserver. On its first pre-draw call it posts
 * launcher.postLayoutRunnable on the workspace and unregisters itself, so it fires once.
 */
package com.zenlanor.cma.clauncher;

import android.view.ViewTreeObserver;

/**
 * Lets the launcher draw once after it resumes before the page layers are built (500 ms later).
 */
final class ResumePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final Launcher launcher;
    private final Workspace workspace;
    private final ViewTreeObserver observer;

    ResumePreDrawListener(Launcher launcher, Workspace workspace, ViewTreeObserver observer) {
        this.launcher = launcher;
        this.workspace = workspace;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        workspace.postDelayed(launcher.postLayoutRunnable, 500L);
        // A ViewTreeObserver that is no longer alive throws on removal, so removal is tried only
        // while it is alive.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
