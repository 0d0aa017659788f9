/*
 * Every request passes through a table named by the uri's first path segment, with an optional
 * second segment naming a row id. query, update and delete narrow their selection to that id
 * through where and whereArgs. insert, update and delete then call sendNotify, and update and
 * delete do so only when rows changed. One DatabaseHelper, made in onCreate, serves every call and
 * also hands out new ids. onCreate also registers the provider with LauncherApplication as its id
 * source.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * Serves 000.db: content://AUTHORITY/favorites[/id] (home screen items) and
 * content://AUTHORITY/all_app[/id] (the drawer). A uri with ?notify=true tells observers of a
 * change; the others don't. It also hands out the ids of new rows.
 */
public class LauncherProvider extends ContentProvider {

    static final String AUTHORITY = "com.tuyi.tubur.settings";

    /** The favorites table; DatabaseHelper tells observers here when it made the tables anew. */
    public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites");

    /** The favorites table, telling observers of each change; the launcher observes it. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");

    /** Per Build.MODEL, the "gallery" and "setting" activities a default layout code stands for. */
    static final HashMap<String, ComponentName> modelComponents = new HashMap<String, ComponentName>();

    /**
     * Made once in onCreate; every query, write and id request goes through it.
     */
    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        // The start after a reset (the marker "flag_reset") begins on a new 000.db, filled as at a first start
        if (getContext().deleteFile("flag_reset")) {
            // deleteFile returns true only when the marker existed, so the database is dropped
            // once per reset and the marker is gone afterwards.
            getContext().deleteDatabase("000.db");
        }
        // Made after the deletion so it opens or creates the fresh file rather than the old one.
        openHelper = new DatabaseHelper(getContext().getApplicationContext());
        ((LauncherApplication) getContext().getApplicationContext()).setItemIdProvider(this);
        return true;
    }

    /** The id of a new drawer (all_app) row. */
    public final long generateNewItemId() {
        return openHelper.nextAllAppId();
    }

    /** The id of a new favorites row. */
    public final long generateNewId() {
        return openHelper.nextItemId();
    }

    @Override
    public String getType(Uri uri) {
        String table = uri.getPathSegments().get(0);
        return (uri.getPathSegments().size() == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uri.getPathSegments().get(0));
        Cursor result = qb.query(openHelper.getWritableDatabase(), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Ties the cursor to the queried uri, so a later notifyChange on that uri reaches whoever
        // holds the cursor.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String table = uri.getPathSegments().get(0);
        long rowId = insertItem(openHelper.getWritableDatabase(), table, initialValues);
        // SQLiteDatabase.insert returns -1 when the row could not be written; no notification is
        // sent then.
        if (rowId < 0) {
            return null;
        }
        // The query is cleared before the id is appended, so .../favorites?notify=true with new id
        // 7 gives back .../favorites/7.
        Uri result = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rowId);
        // Notification uses the original uri, so the notify=true flag still decides whether
        // observers hear of the insert.
        sendNotify(uri);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().delete(uri.getPathSegments().get(0), where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
                where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /** The selection, limited to the row the uri names when it ends in an id. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() == 1) {
            return selection;
        }
        // The parentheses keep an OR inside the caller's selection from widening the match beyond
        // the one id. For example, .../favorites/5 with "screen=2" gives "_id=? AND (screen=2)".
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() == 1) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        // The id goes first to match the leading "_id=?" from where. With args ["2"] on
        // .../favorites/5 the result is ["5", "2"].
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private void sendNotify(Uri uri) {
        // Only the exact value "true" triggers a notification; a missing or other value stays
        // silent.
        if ("true".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Inserts the row; returns its id, or -1.
     */
    static long insertItem(SQLiteDatabase db, String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    static void deleteItem(SQLiteDatabase db, long id) {
        // Works directly on the favorites table, bypassing the uri path, so no observer is
        // notified.
        db.delete("favorites", "_id=?", new String[] { String.valueOf(id) });
    }

    /**
     * "column=v1 OR column=v2 ..." for the given values.
     */
    static String buildWhereClause(String column, int[] values) {
        StringBuilder selectWhere = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                selectWhere.append(" OR ");
            }
            // For column "itemType" and values {1, 4} this builds "itemType=1 OR itemType=4"; an
            // empty array gives an empty string.
            selectWhere.append(column).append('=').append(values[i]);
        }
        return selectWhere.toString();
    }

    /**
     * Forgets what was kept in memory from a database that no longer exists.
     */
    static void clearPreviousData() {
        Log.i("Launcher.LauncherProvider", "database created: dropping cached drawer items");
        // Both maps are static on FavoritesDatabase, so clearing them affects every holder.
        FavoritesDatabase.getItemMap().clear();
        FavoritesDatabase.getFolderInfoMap().clear();
    }
}
