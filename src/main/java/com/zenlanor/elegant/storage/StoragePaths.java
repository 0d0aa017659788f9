/*
 * Builds fixed storage paths once, when the class loads. The root is external storage when it is
 * mounted, and has no storage prefix otherwise. The app root and "elegant" directories are created
 * during initialization, because their derived paths are built through ensureAppRootDir and
 * ensureElegantDir. The ThemeResources directory is created only when getThemeResourcesDir is
 * called.
 */
package com.zenlanor.elegant.storage;

import android.os.Environment;

import java.io.File;

/**
 * Storage path constants.
 */
public final class StoragePaths {
    private static final String appRootDir;
    private static final String elegantDir;
    private static final String themeResourcesDir;

    public static final String volleyDir;
    public static final String elegantDbPath;
    public static final String rootThemeResourcesDir;
    public static final String picResourcesDir;
    public static final String themePreviewsDir;

    static {
        File externalStorageDir = null;
        // external storage root, only when mounted
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            externalStorageDir = Environment.getExternalStorageDirectory();
        }

        String storageDirPath = (externalStorageDir != null) ? externalStorageDir
                .toString() : "";

        // Must be assigned before any ensureAppRootDir call, since that method reads this field.
        // The same ordering holds for elegantDir and ensureElegantDir.
        appRootDir = storageDirPath + File.separator + "clauncher.acme.inc";

        // ensureAppRootDir creates a single directory level with mkdir and ignores the result. The
        // path is returned even if creation fails.
        elegantDir = ensureAppRootDir() + File.separator + "elegant";

        themeResourcesDir = ensureElegantDir() + File.separator
                + "ThemeResources";

        // Unlike the other paths, this one ends with a separator, so a file name can be appended
        // directly.
        volleyDir = ensureElegantDir() + File.separator
                + "volley"
                + File.separator;

        elegantDbPath = ensureElegantDir() + File.separator + "elegant.db";

        rootThemeResourcesDir = ensureAppRootDir() + File.separator
                + "AcmeThemeResources";

        picResourcesDir = ensureAppRootDir() + File.separator
                + "AcmePicResources";

        themePreviewsDir = ensureAppRootDir() + File.separator
                + "AcmeThemePreviews";
    }

    /**
     * Checks for the directory and creates it on every call. Only the last level is created, and
     * failure is ignored.
     */
    public static String getThemeResourcesDir() {
        File dir = new File(themeResourcesDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return themeResourcesDir;
    }

    private static String ensureAppRootDir() {
        File dir = new File(appRootDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return appRootDir;
    }

    private static String ensureElegantDir() {
        File dir = new File(elegantDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return elegantDir;
    }
}
