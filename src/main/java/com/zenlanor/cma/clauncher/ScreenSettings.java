/*
 * Static helpers over one preferences file: getScreenCount reads screen_count and falls back to
 * DEFAULT_SCREEN_COUNT, and setScreenCount writes it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number of home screens, kept in the "screen_setting" preferences beside default_screen.
 */
final class ScreenSettings {
    /** A new install has three screens; the middle one is the default. */
    static final int DEFAULT_SCREEN_COUNT = 3;

    private ScreenSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_MULTI_PROCESS makes each call reload the file, so writes from another process are
        // seen.
        return context.getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS);
    }

    static int getScreenCount(Context context) {
        return prefs(context).getInt("screen_count", DEFAULT_SCREEN_COUNT);
    }

    static void setScreenCount(Context context, int count) {
        // commit writes synchronously on the calling thread.
        prefs(context).edit().putInt("screen_count", count).commit();
    }
}
