/*
 * A thread that saves the locale configuration by passing its launcher and configuration to
 * Launcher.writeConfiguration once started.
 */
package com.zenlanor.cma.clauncher;

/**
 * Saves the locale configuration off the UI thread.
 */
final class WriteLocaleThread extends Thread {
    private final Launcher launcher;
    private final LocaleConfiguration configuration;

    WriteLocaleThread(Launcher launcher, String name, LocaleConfiguration configuration) {
        super(name);
        this.launcher = launcher;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        Launcher.writeConfiguration(launcher, configuration);
    }
}
