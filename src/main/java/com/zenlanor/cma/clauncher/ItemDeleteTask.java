/*
 * Runnable that deletes whatever the content URI matches and logs any exception, with the item's
 * title, instead of letting it escape.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

final class ItemDeleteTask implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;
    private final ItemInfo item;

    ItemDeleteTask(ContentResolver contentResolver, Uri uri, ItemInfo itemInfo) {
        resolver = contentResolver;
        this.uri = uri;
        item = itemInfo;
    }

    @Override
    public final void run() {
        try {
            // A null selection and null arguments delete everything the URI matches.
            resolver.delete(uri, null, null);
        } catch (Exception ex) {
            Log.e("app", "deleteItemFromDatabaseForAllApp " + item.title + " error", ex);
        }
    }
}
