package com.zenlanor.elegant.database;

import java.io.File;

/**
 * THEME_ID_KEY, TITLE_KEY and THUMBNAIL_KEY are used as column names in WallPaperDao, so they must
 * match the mobo_theme_tb_download schema. The values repeat those in PicWallStoragePaths.
 */
public final class DatabaseConstants {
  public static final String THEME_DIR = "clauncher.cyou.inc" + File.separator + "CYOUThemeResources" + File.separator;
  public static final String ICON_BG_DIR = "clauncher.cyou.inc" + File.separator + "CYOUIconBgLogo" + File.separator;
  public static final String PIC_DIR = "clauncher.cyou.inc" + File.separator + "CYOUPicResources" + File.separator;
  public static final String APK_DIR = "clauncher.cyou.inc" + File.separator + "apk" + File.separator;
  public static int dbVersion = 0;
  public static String THEME_ID_KEY = "theme_id";
  public static String TITLE_KEY = "title";
  public static String THUMBNAIL_KEY = "thumbnail";
  public static String SELECTED_ID_KEY = "selectedId";
}
