/*
 * Calls deleteAppWidgetId for one id on a named thread of its own. The launcher's host is fetched
 * when run starts, not when the thread is built.
 */
package com.zenlanor.cma.clauncher;

/**
 * Frees an app widget id off the UI thread.
 */
final class DeleteAppWidgetThread extends Thread {
    private final Launcher launcher;
    private final int appWidgetId;

    DeleteAppWidgetThread(Launcher launcher, String name, int appWidgetId) {
        super(name);
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
    }
}
