/*
 * Theme callback registered by IconReflectionLayout.applyTheme; it drops all cached reflections
 * and forces a relayout and a redraw so they are rebuilt.
 */
package com.zenlanor.cma.clauncher;

final class ReflectionCacheClearTask implements Runnable {
    final IconReflectionLayout layout;

    ReflectionCacheClearTask(IconReflectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.clearCache();
        layout.requestLayout();
        layout.invalidate();
    }
}
