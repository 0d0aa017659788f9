/*
 * Holds the content URI of the all_app table and builds row URIs from it.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentUris;
import android.net.Uri;

/**
 * The all_app table of LauncherProvider: the drawer's apps and folders in their order.
 */
public final class ScreensProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/all_app");

    private ScreensProvider() {
    }

    public static Uri getItemUri(long id) {
        // The row id is appended as the last path segment; for example, id 7 gives .../all_app/7.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
}
