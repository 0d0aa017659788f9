/*
 * Calls the launcher's resetWaiting on every broadcast it receives. The intent and its action are
 * never checked, so which broadcasts arrive depends entirely on how it is registered.
 */
package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * System dialogs close (e.g. HOME was pressed): the launcher's panels close and a pending
 * result is no longer waited for.
 */
final class CloseSystemDialogsReceiver extends BroadcastReceiver {
    private final Launcher launcher;

    CloseSystemDialogsReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.resetWaiting();
    }
}
