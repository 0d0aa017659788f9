/*
 * Wraps the LauncherModel held by LauncherApplication, reaching it through the launcher's
 * application.
 */
package com.zenlanor.cma.clauncher;

/**
 * The launcher's handle on the model the application keeps.
 */
public final class ModelHelper {
    final LauncherModel model;

    private ModelHelper(LauncherModel model) {
        this.model = model;
    }

    public static ModelHelper getInstance(Launcher launcher) {
        // Makes a new wrapper on every call. The cast fails unless the launcher's application is a
        // LauncherApplication.
        return new ModelHelper(((LauncherApplication) launcher.getApplication()).model);
    }
}
