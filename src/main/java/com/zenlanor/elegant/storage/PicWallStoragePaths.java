/*
 * Holds relative resource directory names and key strings, and builds the absolute path of the
 * database file that PicWallDbHelper opens.
 */
package com.zenlanor.elegant.storage;

import android.os.Environment;

import java.io.File;

public final class PicWallStoragePaths {
  public static final String THEME_DIR = "clauncher.cyou.inc" + File.separator + "CYOUThemeResources" + File.separator;
  public static final String ICON_BG_DIR = "clauncher.cyou.inc" + File.separator + "CYOUIconBgLogo" + File.separator;
  public static final String APK_DIR = "clauncher.cyou.inc" + File.separator + "apk" + File.separator;
  public static int dbVersion = 0;
  public static String THEME_ID_KEY = "theme_id";
  public static String TITLE_KEY = "title";
  public static String THUMBNAIL_KEY = "thumbnail";
  public static String SELECTED_ID_KEY = "selectedId";

  /**
   * With external storage mounted, the result is the storage root, a separator and the file name,
   * such as /sdcard/cyou_nad_picwall.db. Otherwise the prefix is empty and the result is
   * /cyou_nad_picwall.db at the filesystem root.
   */
  public static String getDbPath() {
    File externalDir = null;
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      externalDir = null;
    } else {
      externalDir = Environment.getExternalStorageDirectory();
    }

    StringBuilder stringBuilder = new StringBuilder();
    String path = externalDir != null ? externalDir.toString() : "";
    stringBuilder.append(path).append(File.separator).append("cyou_nad_picwall.db");
    return stringBuilder.toString();
  }
}
