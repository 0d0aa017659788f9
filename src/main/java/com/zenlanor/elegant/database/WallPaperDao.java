/*
 * Reads and writes the wallpaper download table and the theme table through PicWallDbHelper, and
 * stores the applied wallpaper path in shared preferences. One lazily created instance is shared.
 * saveDownload, deleteDownload, getThemes, isDownloaded and getDownloadRecords are synchronized on
 * it because they reassign the shared database field; close is not synchronized. saveDownload,
 * isDownloaded and getDownloadRecords close the database when done, while getThemes and
 * deleteDownload leave it open for later calls. Exceptions caught in their try blocks are printed,
 * not rethrown, so callers see an empty or partial list, false, or no effect.
 */
package com.zenlanor.elegant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.elegant.model.ResourceInfo;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.ArrayList;

public final class WallPaperDao {
  private String TAG;
  private Context context;
  private SQLiteDatabase database;
  private PicWallDbHelper helper;
  private static WallPaperDao instance;

  private WallPaperDao(Context context) {
    this.TAG = "WallPaperDao";
    this.context = null;
    this.context = context;
    this.helper = new PicWallDbHelper(this.context);
  }

  /**
   * The first context passed in is kept by the singleton; contexts passed on later calls are
   * ignored.
   */
  public static WallPaperDao getInstance(Context context) {
    if (instance == null)
      instance = new WallPaperDao(context);
    return instance;
  }

  /**
   * Nulls the field after closing, so getThemes opens a fresh readable database on its next call.
   */
  public final void close() {
    if (this.database != null && this.database.isOpen()) {
      this.database.close();
      this.database = null;
    }
  }

  /**
   * Replaces any existing row for wallpaper.path. Matching rows are deleted through
   * deleteDownload, then one new row is inserted, so the path ends with a single row carrying the
   * latest downloadState. The lock is reentrant, so calling the synchronized deleteDownload from
   * here does not block.
   */
  public final synchronized void saveDownload(WallPaperUnit wallpaper, int downloadState) {
    try {
      database = helper.getWritableDatabase();
      Cursor cursor = database.query("mobo_pic_tb_download", new String[] { "wallpaperurl" }, "wallpaperurl=?", new String[] { wallpaper.path }, null, null, null, null);
      if (cursor.getCount() > 0)
        deleteDownload(wallpaper.path);
      cursor.close();
      ContentValues cv = new ContentValues();
      cv.put("wallpaperurl", wallpaper.path);
      // The thumbnail path is iconPath with wallpaper_m.jpg appended, so pics/12/ becomes
      // pics/12/wallpaper_m.jpg. String.valueOf turns a null iconPath into the text null, which
      // gives nullwallpaper_m.jpg.
      cv.put("wallpicsmall", new StringBuilder(String.valueOf(wallpaper.iconPath)).append("wallpaper_m.jpg").toString());
      cv.put("isdownloading", Integer.valueOf(downloadState));
      database.insert("mobo_pic_tb_download", null, cv);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closes both the database and the helper, so the next method that needs the database has to
      // reopen it.
      database.close();
      helper.close();
    }
  }

  /**
   * Remembers the path of the wallpaper the user applied, under DatabaseConstants.SELECTED_ID_KEY.
   */
  public final void markCurrent(String path) {
    // The preference file is named after TAG. commit writes synchronously, and its boolean result
    // is ignored.
    context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(DatabaseConstants.SELECTED_ID_KEY, path).commit();
  }

  /**
   * Removes every row whose wallpaperurl equals path and leaves the database open, so saveDownload
   * can still insert after calling it.
   */
  public final synchronized void deleteDownload(String path) {
    try {
      database = helper.getWritableDatabase();
      database.delete("mobo_pic_tb_download", "wallpaperurl=?", new String[] { path });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reuses the shared database if it is open, opens a readable one otherwise, and does not close
   * it afterwards. Rows become ThemeInfoModel objects in query order. A row is added only if the
   * list does not already hold an equal model under ThemeInfoModel.equals.
   */
  public final synchronized ArrayList<ThemeInfoModel> getThemes() {
    ArrayList<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();
    if (database == null)
      database = helper.getReadableDatabase();
    else if (!database.isOpen())
      database = helper.getReadableDatabase();
    Cursor cursor = null;
    try {
      // The column indexes read below follow this projection. resource_from at index 12 is
      // selected but not read.
      cursor = database.query("mobo_theme_tb_download", new String[] { DatabaseConstants.THEME_ID_KEY, DatabaseConstants.TITLE_KEY, DatabaseConstants.THUMBNAIL_KEY, "description", "author", "category", "tag", "downloads", "url", "size", "previewurl", "only_id", "resource_from" }, null, null, null, null, null);
      while (cursor.moveToNext()) {
        ThemeInfoModel theme = new ThemeInfoModel();
        theme.themeId = cursor.getString(0);
        theme.title = cursor.getString(1);
        theme.thumbnail = cursor.getString(2);
        theme.description = cursor.getString(3);
        theme.author = cursor.getString(4);
        theme.category = cursor.getString(5);
        theme.tag = cursor.getString(6);
        theme.downloads = cursor.getString(7);
        theme.url = cursor.getString(8);
        theme.size = cursor.getString(9);
        // previewurl is a comma-separated list. a.jpg,b.jpg yields two previews and null yields an
        // empty list. An empty string yields one preview with an empty URL, because String.split
        // keeps one empty element.
        String[] previewUrls = cursor.getString(10) == null ? new String[0] : cursor.getString(10).split(",");
        if (previewUrls != null) {
          ArrayList<ThemeInfoModel.Preview> previews = new ArrayList<ThemeInfoModel.Preview>();
          for (int i = 0; i < previewUrls.length; i++)
            previews.add(new ThemeInfoModel.Preview(previewUrls[i]));
          theme.previews = previews;
        }
        // databaseId takes only_id, not theme_id.
        theme.databaseId = cursor.getString(11);
        if (!themes.contains(theme))
          themes.add(theme);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return themes;
  }

  /**
   * Returns true when at least one row has wallpaperurl equal to path, and false when the query
   * fails. The finally block closes both the helper and the database.
   */
  public final synchronized boolean isDownloaded(String path) {
    Cursor cursor = null;
    boolean ret;
    try {
      database = helper.getReadableDatabase();
      cursor = database.query("mobo_pic_tb_download", new String[] { "wallpaperurl" }, "wallpaperurl=?", new String[] { path }, null, null, null);
      ret = cursor.getCount() != 0;
    } catch (Exception e) {
      e.printStackTrace();
      ret = false;
    } finally {
      if (cursor != null)
        cursor.close();
      helper.close();
      database.close();
    }
    return ret;
  }

  /**
   * Rows come back in reverse cursor order. wallpaperUrl holds wallpaperurl, url the thumbnail path
   * and downloadState holds the isdownloading state.
   */
  public final synchronized ArrayList<ResourceInfo> getDownloadRecords() {
    Cursor cursor = null;
    ArrayList<ResourceInfo> resources = new ArrayList<ResourceInfo>();
    try {
      database = helper.getReadableDatabase();
      cursor = database.query("mobo_pic_tb_download", new String[] { "wallpaperurl", "wallpicsmall", "isdownloading" }, null, null, null, null, null);
      // Walks from the last row back to the first. On an empty table moveToLast returns false, so
      // the first getString throws and the catch leaves the list empty.
      cursor.moveToLast();
      do {
        ResourceInfo resource = new ResourceInfo();
        resource.wallpaperUrl = cursor.getString(0);
        resource.url = cursor.getString(1);
        resource.downloadState = cursor.getInt(2);
        resources.add(resource);
      } while (cursor.moveToPrevious());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
      // Only the database is closed here. The helper stays open, unlike in isDownloaded and
      // saveDownload.
      if (database != null)
        database.close();
    }
    return resources;
  }
}
