package com.zenlanor.cma.clauncher;

/**
 * The launcher's handle on the model the application keeps.
 */
public final class ModelHelper {
    final ItemDbHelper model;

    private ModelHelper(ItemDbHelper model) {
        this.model = model;
    }

    public static ModelHelper getInstance(Launcher launcher) {
        return new ModelHelper(((LauncherApplication) launcher.getApplication()).model);
    }
}
