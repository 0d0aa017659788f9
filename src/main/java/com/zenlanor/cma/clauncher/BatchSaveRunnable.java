/*
 * Writes app_index and container back to each item's favorites row, one update per item identified
 * by its id. The Runnable form saves the whole list. saveOrder can start at any index and is
 * shared with BulkInsertRunnable.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Writes the drawer order and container of each item to the all_app table.
 */
final class BatchSaveRunnable implements Runnable {
    private final ArrayList<ItemInfo> items;
    private final ContentValues values;
    private final ContentResolver resolver;

    BatchSaveRunnable(ArrayList<ItemInfo> items, ContentValues values, ContentResolver resolver) {
        this.items = items;
        this.values = values;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        saveOrder(resolver, items, 0, values);
    }

    static void saveOrder(ContentResolver resolver, ArrayList<ItemInfo> items, int start, ContentValues values) {
        // Items before start are left untouched; a start at or beyond the size writes nothing.
        for (int i = start; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            // The same ContentValues is reused, so it is cleared each time to keep one item's
            // values out of the next update.
            values.clear();
            values.put("app_index", item.appIndex);
            values.put("container", item.container);
            resolver.update(ScreensProvider.getItemUri(item.id), values, null, null);
        }
    }
}
