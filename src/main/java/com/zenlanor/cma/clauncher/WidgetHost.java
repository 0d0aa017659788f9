/*
 * An AppWidgetHost bound to the launcher activity under the fixed HOST_ID.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHost;

/**
 * The launcher's app widget host.
 */
public class WidgetHost extends AppWidgetHost {
    /** The host id the widget ids of the favorites table belong to. */
    static final int HOST_ID = 1024;

    public WidgetHost(Launcher launcher) {
        // The widget ids it hands out belong to HOST_ID.
        super(launcher, HOST_ID);
    }
}
