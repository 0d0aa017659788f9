/*
 * Runs on its own the same order write as BatchSaveRunnable. The item list and the first index to
 * save are taken from a Bundle, and a fresh ContentValues is used.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Writes the drawer order of the items in "app_list", from "start_index" on.
 */
final class BulkInsertRunnable implements Runnable {
    private final ContentResolver resolver;
    private final Bundle args;

    BulkInsertRunnable(ContentResolver resolver, Bundle args) {
        this.resolver = resolver;
        this.args = args;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // app_list must hold a Serializable ArrayList of ItemInfo. A missing start_index reads as
        // 0, so the whole list is saved.
        BatchSaveRunnable.saveOrder(resolver, (ArrayList<ItemInfo>) args.getSerializable("app_list"),
                args.getInt("start_index"), new ContentValues());
    }
}
