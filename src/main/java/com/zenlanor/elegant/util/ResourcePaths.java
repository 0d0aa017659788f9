/*
 * Holds relative directory names for theme and picture resources, each ending in a separator. The
 * LEGACY constants hold the same strings as their counterparts.
 */
package com.zenlanor.elegant.util;

import java.io.File;

public final class ResourcePaths {
  public static final String THEME_DIR = "clauncher.cyou.inc" + File.separator + "CYOUThemeResources" + File.separator;
  public static final String PIC_DIR = "clauncher.cyou.inc" + File.separator + "CYOUPicResources" + File.separator;

  public static final String THEME_DIR_LEGACY = "clauncher.cyou.inc" + File.separator + "CYOUThemeResources" + File.separator;
  public static final String PIC_DIR_LEGACY = "clauncher.cyou.inc" + File.separator + "CYOUPicResources" + File.separator;
}
