/*
 * A lazily made singleton over one private preferences file. It is built from the application
 * object, so it can outlive any activity. Every write commits at once and blocks until the file is
 * written, so a later read sees the new value.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/**
 * The launcher's own records kept beside the favorites: whether the welcome guide was shown and
 * whether the home data was changed. Stored in the preferences file "shortcut_manager".
 */
public final class ShortcutManager {

    private static ShortcutManager instance;

    private final SharedPreferences prefs;

    private ShortcutManager(final Context context) {
        prefs = context.getSharedPreferences("shortcut_manager", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't both create an instance; LauncherApplication must already
     * exist.
     */
    public static synchronized ShortcutManager getInstance() {
        if (instance == null) {
            instance = new ShortcutManager(LauncherApplication.getInstance());
        }
        return instance;
    }

    public String getWelcomeFlag() {
        // Null until a flag is first stored, and again after clear.
        return prefs.getString("welcome_flag", null);
    }

    public void setWelcomeFlag(final String flag) {
        prefs.edit().putString("welcome_flag", flag).commit();
    }

    public void setChanged(final boolean changed) {
        prefs.edit().putBoolean("changed", changed).commit();
    }

    /** Forgets this instance; the next getInstance() starts from the stored file again. */
    public void reset() {
        // Locks the class, the same lock that getInstance holds.
        synchronized (ShortcutManager.class) {
            instance = null;
        }
    }

    /** Removes every record. */
    public void clear() {
        // Drops both the welcome flag and the change mark.
        prefs.edit().clear().commit();
    }

    /** A new favorites database: the change mark of the old one goes; the welcome record stays. */
    public void clearHistory() {
        // Removes the same single key as clearHomeData.
        clearHomeData();
    }

    /** The home screen was rebuilt by an upgrade: its change mark goes. */
    public void clearHomeData() {
        prefs.edit().remove("changed").commit();
    }
}
