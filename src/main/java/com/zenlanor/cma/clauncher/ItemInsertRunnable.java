/*
 * Inserts one prepared row at ScreensProvider's content URI when run; insertItem either posts it
 * to the worker handler or runs it inline. The returned URI is ignored.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;

final class ItemInsertRunnable implements Runnable {
    private final ContentResolver resolver;
    private final ContentValues values;

    ItemInsertRunnable(ContentResolver resolver, ContentValues values) {
        this.resolver = resolver;
        this.values = values;
    }

    @Override
    public final void run() {
        this.resolver.insert(ScreensProvider.CONTENT_URI, this.values);
    }
}
