/*
 * A lazily created singleton guarded by the synchronized getInstance. Its upgrade does nothing, so
 * calling it any number of times has no effect.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

/**
 * The step DatabaseHelper runs when it adds the code and folder columns (version 13). Nothing
 * this app keeps outside the database has a form older than that, so the step has nothing to move.
 */
final class DataUpgrader {
    private static DataUpgrader instance;

    private DataUpgrader() {
    }

    /**
     * The context is not read.
     */
    static synchronized DataUpgrader getInstance(Context context) {
        if (instance == null) {
            instance = new DataUpgrader();
        }
        return instance;
    }

    void upgrade() {
    }
}
