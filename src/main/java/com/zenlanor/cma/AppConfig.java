/*
 * Static holder of the current BuildMode, starting as release; the class is never instantiated.
 */
package com.zenlanor.cma;

/**
 * Build-time settings of the launcher.
 */
public final class AppConfig {

    public static BuildMode buildMode = BuildMode.release;

    private AppConfig() {
    }
}
