/*
 * Shares one theme database across every DAO instance: the first constructor call creates the
 * helper, and any later call reopens the writable database if it was closed.
 */
package com.zenlanor.elegant.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.elegant.database.ThemeDatabaseHelper;

public class ThemeDaoBase {
	protected static SQLiteDatabase database;
	protected static ThemeDatabaseHelper helper;

	public ThemeDaoBase(Context context) {
		if (helper == null) {
			helper = new ThemeDatabaseHelper(context);
		}
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
	}

}
