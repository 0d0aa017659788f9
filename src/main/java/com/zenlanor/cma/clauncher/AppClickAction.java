/*
 * A Runnable tied to one drawer icon and its app. run() first starts the app's intent through the
 * drawer's launcher, then tells the drawer page that the icon was seen.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Starts the app of a tapped drawer icon; its "new" dot goes.
 */
final class AppClickAction implements Runnable {
    final AppsCustomizePagedView view;
    private final AppInfo appInfo;
    private final View icon;

    AppClickAction(AppsCustomizePagedView view, AppInfo appInfo, View icon) {
        this.view = view;
        this.appInfo = appInfo;
        this.icon = icon;
    }

    @Override
    public final void run() {
        view.launcher.startActivitySafely(appInfo.intent, appInfo);
        view.markIconSeen(icon, appInfo);
    }
}
