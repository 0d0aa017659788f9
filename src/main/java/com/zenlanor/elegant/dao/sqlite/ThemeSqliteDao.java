/*
 * Stores theme records in the "theme" table of the shared database and reads them back.
 * toContentValues turns a record into column values and leaves out null fields. readThemes turns
 * query rows back into records by column position, so the column list in queryThemes and the
 * indices in readThemes must keep the same order. setInUse clears every row marked "1" before it
 * marks the chosen one.
 */
package com.zenlanor.elegant.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlanor.elegant.dao.ThemeDao;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ThemeSqliteDao extends ThemeDaoBase implements ThemeDao {
	public ThemeSqliteDao(Context context) {
		super(context);
	}

	/**
	 * Reads each row by position in the queryThemes column order, from index 0 (only_id) to 12
	 * (in_use). It closes the cursor when done, so the caller must not use it afterwards; an empty
	 * cursor gives an empty list.
	 */
	private synchronized ArrayList<ThemeRecord> readThemes(Cursor cursor) {
		ArrayList<ThemeRecord> themes = new ArrayList<ThemeRecord>();
		while (cursor.moveToNext()) {
			ThemeRecord theme = new ThemeRecord();
			theme.onlyId = cursor.getString(0);
			theme.themeId = cursor.getString(1);
			theme.url = cursor.getString(2);
			theme.thumbnail = cursor.getString(3);
			// Previews are stored comma-joined with a trailing comma. String.split drops trailing
			// empty strings, so "a,b," comes back as [a, b]; a NULL or empty column gives [].
			String[] preview1 = TextUtils.isEmpty(cursor.getString(4)) ? new String[0] : cursor.getString(4).split(",");

			List<String> preview2 = new ArrayList<String>();
			for (int i = 0; i < preview1.length; i++)
				preview2.add(preview1[i]);
			theme.preview = preview2;

			theme.title = cursor.getString(5);
			theme.description = cursor.getString(6);
			theme.author = cursor.getString(7);
			theme.category = cursor.getString(8);
			theme.totalSize = cursor.getString(9);
			theme.resourceFrom = cursor.getString(10);
			theme.downloadTime = cursor.getString(11);
			theme.inUse = cursor.getString(12);
			// The download state has no column. A store download (no resource_from) read back
			// counts as paused until its package file is found.
			if (theme.resourceFrom == null) {
				theme.state = "PAUSE";
			}

			themes.add(theme);
		}
		cursor.close();
		return themes;
	}

	/**
	 * Turns every in_use "1" into "0". It is called only from setInUse, which holds the instance
	 * lock.
	 */
	private static void resetInUse() {
		ContentValues values = new ContentValues();
		values.put("in_use", "0");
		database.update("theme", values, "in_use=?", new String[] { "1" });
	}

	/**
	 * Null fields are left out, so insert leaves those columns unset and update leaves them
	 * unchanged instead of clearing them. The preview list gets a comma after each entry: [a.jpg,
	 * b.jpg] gives "a.jpg,b.jpg," and an empty list gives "". readThemes splits both back into the
	 * same list.
	 */
	private synchronized ContentValues toContentValues(ThemeRecord theme) {
		ContentValues values = new ContentValues();

		if (theme.onlyId != null) {
			values.put("only_id", theme.onlyId);
		}

		if (theme.themeId != null) {
			values.put("theme_id", theme.themeId);
		}

		if (theme.url != null) {
			values.put("url", theme.url);
		}

		if (theme.thumbnail != null) {
			values.put("thumbnail", theme.thumbnail);
		}
		if (theme.preview != null) {
			String preview = "";
			for (int i = 0; i < theme.preview.size(); i++) {
				preview += theme.preview.get(i) + ",";
			}
			values.put("preview", preview);
		}

		if (theme.title != null) {
			values.put("title", theme.title);
		}

		if (theme.description != null) {
			values.put("description", theme.description);
		}

		if (theme.author != null) {
			values.put("author", theme.author);
		}

		if (theme.category != null) {
			values.put("category", theme.category);
		}

		if (theme.totalSize != null) {
			values.put("totalsize", theme.totalSize);
		}

		if (theme.resourceFrom != null) {
			values.put("resource_from", theme.resourceFrom);
		}

		if (theme.downloadTime != null) {
			values.put("download_time", theme.downloadTime);
		}

		if (theme.inUse != null) {
			values.put("in_use", theme.inUse);
		}

		return values;
	}

	@Override
	public final synchronized void insert(ThemeRecord theme) {
		database.insert("theme", null, toContentValues(theme));
	}

	@Override
	public final synchronized void setInUse(String themeId) {
		// With no id, only the reset runs, so no row is left marked in use.
		if (themeId == null) {
			ThemeSqliteDao.resetInUse();
		} else {
			ThemeSqliteDao.resetInUse();
			ContentValues values = new ContentValues();
			values.put("in_use", "1");
			// The argument is matched against only_id, not theme_id.
			database.update("theme", values, "only_id=?", new String[] { themeId });
		}
	}

	@Override
	public final long[] readFileInfo(File file) throws IOException {
		long[] info = new long[2];
		if (file.exists()) {
			info = FileUtil.getTmpFileInfo(file);
		}
		return info;
	}

	@Override
	public final synchronized void update(ThemeRecord theme) {
		// The row is found by onlyId, and only the record's non-null fields are written.
		database.update("theme", toContentValues(theme), "only_id=?", new String[] { theme.onlyId });
	}

	@Override
	public final synchronized void delete(String id) {
		database.delete("theme", "only_id=?", new String[] { id });
	}

	@Override
	@Deprecated
	public final synchronized ArrayList<ThemeRecord> queryThemes(String themeId) {
		String[] columns = { "only_id", "theme_id", "url", "thumbnail", "preview", "title", "description", "author", "category",
						"totalsize", "resource_from", "download_time", "in_use" };
		Cursor cursor;
		if (null == themeId) {
			// A null id lists every theme; otherwise only rows whose only_id matches. Either way
			// the newest download_time comes first.
			cursor = database.query("theme", columns, null, null, null, null, "download_time DESC");
		} else {
			cursor = database.query("theme", columns, "only_id=?", new String[] { themeId }, null, null, "download_time DESC");
		}
		return readThemes(cursor);
	}
}
