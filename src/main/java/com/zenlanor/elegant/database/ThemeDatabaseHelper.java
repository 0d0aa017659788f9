/*
 * Opens the theme SQLite database at StoragePaths.elegantDbPath with schema version 1 and defines
 * its only table, theme, keyed by only_id with twelve more columns, all TEXT. When the stored
 * version differs in either direction, the table is dropped and rebuilt, so every saved row is
 * lost.
 */
package com.zenlanor.elegant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.elegant.storage.StoragePaths;

public final class ThemeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名
     */
    public static final String databaseName = StoragePaths.elegantDbPath;

    /**
     * 构造函数
     * @param context Context
     */
    public ThemeDatabaseHelper(Context context) {
        // Version 1 is checked against the version stored in the file, and a mismatch goes to
        // onUpgrade or onDowngrade.
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE theme(only_id TEXT PRIMARY KEY," +
                "theme_id TEXT," +
                "url TEXT," +
                "thumbnail TEXT," +
                "preview TEXT," +
                "title TEXT," +
                "description TEXT," +
                "author TEXT," +
                "category TEXT," +
                "totalsize TEXT," +
                "resource_from TEXT," +
                "download_time TEXT," +
                "in_use TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS theme");
        // Must stay identical to the statement in onCreate. The DROP above is needed because this
        // CREATE has no IF NOT EXISTS.
        db.execSQL("CREATE TABLE theme(only_id TEXT PRIMARY KEY," +
                "theme_id TEXT," +
                "url TEXT," +
                "thumbnail TEXT," +
                "preview TEXT," +
                "title TEXT," +
                "description TEXT," +
                "author TEXT," +
                "category TEXT," +
                "totalsize TEXT," +
                "resource_from TEXT," +
                "download_time TEXT," +
                "in_use TEXT)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper throws on a lower version; here a downgrade also
        // wipes and rebuilds the table.
        onUpgrade(db, oldVersion, newVersion);
    }
}
