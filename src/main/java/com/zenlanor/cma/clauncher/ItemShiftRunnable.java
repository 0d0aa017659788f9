/*
 * Reads the home screen rows at cellY 2 and above, moves each one row lower, and then sends a
 * single change notification.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * The grid gained a row: the home screen items from row 2 down are saved one row lower, where
 * bindItems has already shown them. The launcher is told then, so that a load which read the rows
 * before the shift is bound again from the saved ones.
 */
final class ItemShiftRunnable implements Runnable {
    private final Launcher launcher;

    ItemShiftRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        ContentResolver cr = launcher.getContentResolver();
        // The query takes container -100 with cellY>=2. An item at row 3 moves to row 4, and one
        // at row 1 stays. Each new value comes from the row as it was read, so no item moves
        // twice.
        Cursor c = cr.query(FavoritesProvider.CONTENT_URI, new String[] { "_id", "cellY" },
                "container=? AND cellY>=?", new String[] { "-100", "2" }, null);
        if (c == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            while (c.moveToNext()) {
                values.put("cellY", c.getInt(1) + 1);
                // Rows are written through FavoritesProvider, so only the notifyChange after the
                // loop tells the launcher, and it does so once for all rows.
                cr.update(FavoritesProvider.CONTENT_URI, values, "_id=?",
                        new String[] { String.valueOf(c.getLong(0)) });
            }
            cr.notifyChange(LauncherProvider.CONTENT_URI, null);
        } finally {
            c.close();
        }
    }
}
