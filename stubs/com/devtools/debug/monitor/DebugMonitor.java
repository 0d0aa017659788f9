// Stands in for a development-only debug monitor (outside tool, not rebuilt): installs nothing.
package com.devtools.debug.monitor;

import android.content.Context;

public final class DebugMonitor {
    private DebugMonitor() {
    }

    public static void install(Context context) {
    }
}
