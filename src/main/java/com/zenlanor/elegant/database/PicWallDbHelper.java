/*
 * Opens and versions the SQLite database that holds wallpaper, live wallpaper, theme and icon
 * records, at the path PicWallStoragePaths.getDbPath builds. A new database gets all thirteen
 * tables from onCreate. An existing one below version 21 goes through onUpgrade, which applies, in
 * ascending order, each schema step whose threshold lies between the old and new versions, then
 * records the new version. WallPaperDao reaches the tables through this helper.
 */
package com.zenlanor.elegant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.elegant.storage.PicWallStoragePaths;

public final class PicWallDbHelper extends SQLiteOpenHelper {
  private Context context;

  public PicWallDbHelper(Context context) {
    // The database name is an absolute path, so the file lives in external storage and not in the
    // app's private database directory. Version 21 is the highest threshold onUpgrade handles.
    super(context, PicWallStoragePaths.getDbPath(), null, 21);

    this.context = context;
  }

  /**
   * Every statement uses IF NOT EXISTS, so running this against a file that already holds some of
   * these tables only adds the missing ones.
   */
  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_hot(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_new(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_category(wallpapertype varchar(50),categoryUrl varchar(100),wallpapername varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_download(wallpaperurl varchar(100),wallpicsmall varchar(100),isdownloading integer)");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_search(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),wallpapertype varchar(50),downloadnum varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_child(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_live_tb_hot(live_id varchar(50),iconPath varchar(100),imagePath varchar(100),apkPath varchar(255),mtypeCode varchar(50),typeCode varchar(50),name varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_live_tb_new(live_id varchar(50),iconPath varchar(100),imagePath varchar(100),apkPath varchar(255),mtypeCode varchar(50),typeCode varchar(50),name varchar(50))");
    // only_id and resource_from are also added by the version 19 upgrade step, so a fresh table
    // and an upgraded one end with the same columns.
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_theme_tb_download(theme_id varchar(50),title varchar(50),thumbnail varchar(255),description varchar(50),author varchar(50),category varchar(50),tag varchar(50),downloads varchar(50),url varchar(100),size varchar(50),previewurl varchar(1000),only_id varchar(50),resource_from varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_mat(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_download(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_logo(iconlogo1 varchar(255),iconlogo2 varchar(255),iconlogo3 varchar(255),iconlogo4 varchar(50))");
    // Only onCreate creates this table; no onUpgrade step does.
    db.execSQL("CREATE TABLE IF NOT EXISTS local_apk_theme_deleted(theme_id varchar(50), only_id varchar(50), resource_from varchar(50))");
  }

  /**
   * Each block runs only when the version range crosses its threshold. An upgrade from 18 to 21
   * skips the version 13 block and runs the 19, 20 and 21 blocks in that order. The blocks are
   * separate ifs, not an else chain, so one call can cover several versions.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 13 && newVersion >= 13) {
      db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_mat(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
      db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_download(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
      db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_logo(iconlogo1 varchar(255),iconlogo2 varchar(255),iconlogo3 varchar(255),iconlogo4 varchar(50))");
    }

    if (oldVersion < 19 && newVersion >= 19) {
      // ALTER TABLE ADD appends each column at the end, and existing rows get null in it.
      db.execSQL("ALTER TABLE mobo_theme_tb_download ADD only_id varchar(50)");
      db.execSQL("ALTER TABLE mobo_theme_tb_download ADD resource_from varchar(50)");
      db.execSQL("ALTER TABLE mobo_pic_tb_category ADD categoryUrl varchar(100)");
    }

    if (oldVersion < 20 && newVersion >= 20) {
      db.execSQL("ALTER TABLE mobo_pic_tb_hot ADD downloadscount varchar(50)");
      db.execSQL("ALTER TABLE mobo_pic_tb_hot ADD recommendtime varchar(255)");
      db.execSQL("ALTER TABLE mobo_pic_tb_new ADD downloadscount varchar(50)");
      db.execSQL("ALTER TABLE mobo_pic_tb_new ADD recommendtime varchar(255)");
      db.execSQL("ALTER TABLE mobo_pic_tb_child ADD downloadscount varchar(50)");
      db.execSQL("ALTER TABLE mobo_pic_tb_child ADD recommendtime varchar(255)");
    }

    if (oldVersion < 21 && newVersion >= 21) {
      db.execSQL("ALTER TABLE mobo_pic_tb_download ADD isdownloading integer");
    }
    // The version write runs in its own transaction. A SQLiteException here is printed and
    // swallowed, and endTransaction in finally rolls back if setTransactionSuccessful was not
    // reached.
    try {
      db.beginTransaction();
      db.setVersion(newVersion);
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (db != null)
        db.endTransaction();
    }
  }
}
