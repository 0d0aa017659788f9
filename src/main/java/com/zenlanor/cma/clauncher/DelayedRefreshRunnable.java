/*
 * Clears the drawer's clickLocked flag directly, then calls refreshIfNeeded. The delay itself is
 * up to whoever posts this.
 */
package com.zenlanor.cma.clauncher;

/**
 * A while after a click or a folder closing: the drawer takes clicks again and its pages show
 * what changed meanwhile.
 */
final class DelayedRefreshRunnable implements Runnable {
    final AppsCustomizePagedView view;

    DelayedRefreshRunnable(AppsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Clicks are unlocked before the refresh runs.
        view.clickLocked = false;
        view.refreshIfNeeded();
    }
}
