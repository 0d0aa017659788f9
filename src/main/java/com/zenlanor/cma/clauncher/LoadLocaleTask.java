/*
 * Fills a new LocaleConfiguration through Launcher.readConfiguration on a background thread. Back
 * on the UI thread, it stores the result in the static Launcher.localeConfig and asks the launcher
 * to compare it with the current locale.
 */
package com.zenlanor.cma.clauncher;

import android.os.AsyncTask;

/**
 * Reads the saved locale configuration off the UI thread, then checks it against the current one.
 */
final class LoadLocaleTask extends AsyncTask<Void, Void, LocaleConfiguration> {
    private final Launcher launcher;

    LoadLocaleTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected LocaleConfiguration doInBackground(Void... unused) {
        LocaleConfiguration configuration = new LocaleConfiguration();
        Launcher.readConfiguration(launcher, configuration);
        return configuration;
    }

    @Override
    protected void onPostExecute(LocaleConfiguration result) {
        // Stored first so the value is already in place when checkLocaleChange is called.
        Launcher.localeConfig = result;
        launcher.checkLocaleChange();
    }
}
