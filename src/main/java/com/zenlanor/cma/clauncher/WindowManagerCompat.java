/*
 * One static check: isSupported is true only for a non-null window manager that is an instance of
 * kind.
 */
package com.zenlanor.cma.clauncher;

import android.view.WindowManager;

/**
 * Whether the window manager the activity got is of the kind the launcher draws its window with.
 */
final class WindowManagerCompat {
    private WindowManagerCompat() {
    }

    static boolean isSupported(WindowManager windowManager, Class<?> kind) {
        // kind must not be null, or the isInstance call throws.
        return windowManager != null && kind.isInstance(windowManager);
    }
}
