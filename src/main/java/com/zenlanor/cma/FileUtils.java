/*
 * Static file helpers: the path of the external storage root and a recursive delete.
 */
package com.zenlanor.cma;

import android.os.Environment;

import java.io.File;

/**
 * File helpers of the launcher.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Deletes everything under file; file itself too when deleteSelf is set. A missing file is
     * ignored.
     */
    public static void deleteFiles(final File file, final boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file or a directory that can't be read; then only the file
        // itself may be removed.
        final File[] children = file.listFiles();
        if (children != null) {
            for (final File child : children) {
                // Children go first, because File.delete does not remove a directory that still
                // has entries.
                deleteFiles(child, true);
            }
        }
        // With deleteSelf false, a directory is emptied but kept.
        if (deleteSelf) {
            file.delete();
        }
    }
}
