/*
 * Holds a widget's id and, once its view exists, the host view; onAddToDatabase adds the id to the
 * values the base item writes.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * A system app widget bound on the desktop.
 */
public final class WidgetInfo extends BaseItemInfo {
    public int appWidgetId;

    /**
     * Not saved; only appWidgetId goes to the database.
     */
    public AppWidgetHostView hostView;

    WidgetInfo(int appWidgetId) {
        // Every WidgetInfo is created with item type 4.
        itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    @Override
    final void onAddToDatabase(ContentValues values) {
        // The base values come first, then appWidgetId under its column name.
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
    }
}
