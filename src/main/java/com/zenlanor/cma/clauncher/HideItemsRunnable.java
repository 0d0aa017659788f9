/*
 * Runnable that writes the same content values to the all_app row of every app in a list, as one
 * update per app, addressed by its id.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

/**
 * Writes the hide column of each app to the all_app table.
 */
final class HideItemsRunnable implements Runnable {
    private final ArrayList<AppInfo> items;
    private final Context context;
    private final ContentValues values;

    HideItemsRunnable(ArrayList<AppInfo> items, Context context, ContentValues values) {
        this.items = items;
        this.context = context;
        this.values = values;
    }

    @Override
    public final void run() {
        // An empty list makes no update. The one ContentValues is shared by every row, so each row
        // gets the same columns.
        for (AppInfo item : items) {
            context.getContentResolver().update(ScreensProvider.getItemUri(item.id), values, null, null);
        }
    }
}
