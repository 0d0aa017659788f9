/*
 * A holder that cannot be instantiated; its URI is the same value that LauncherProvider exposes.
 */
package com.zenlanor.cma.clauncher;

import android.net.Uri;

/**
 * The favorites table of LauncherProvider: the items of the home screen, hotseat and folders.
 */
public final class FavoritesProvider {
    public static final Uri CONTENT_URI = LauncherProvider.FAVORITE_CONTENT_URI;

    private FavoritesProvider() {
    }
}
