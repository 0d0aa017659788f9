/*
 * Holds one shortcut; run hands its intent and the item itself to the launcher's
 * startActivitySafely.
 */
package com.zenlanor.cma.clauncher;

/**
 * Starts what a tapped shortcut in the drawer points to.
 */
final class ShortcutClickAction implements Runnable {
    final AppsCustomizePagedView view;
    private final ShortcutInfo shortcutInfo;

    ShortcutClickAction(AppsCustomizePagedView view, ShortcutInfo shortcutInfo) {
        this.view = view;
        this.shortcutInfo = shortcutInfo;
    }

    @Override
    public final void run() {
        view.launcher.startActivitySafely(shortcutInfo.intent, shortcutInfo);
    }
}
