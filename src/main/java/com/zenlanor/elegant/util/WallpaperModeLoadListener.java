/*
 * Turns the integer mode used by loadImageToFile into the boolean browse flag of
 * WallpaperLoadListener; all behaviour is inherited.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.elegant.ui.WallpaperBrowseMovebar;

/**
 * Listener of loadImageToFile: mode 1 is the full-screen browse image (saved as .png), mode 0 a
 * grid thumbnail.
 */
final class WallpaperModeLoadListener extends WallpaperLoadListener {

    WallpaperModeLoadListener(final ImageView imageView, final int mode, final Activity activity,
            final WallpaperBrowseMovebar movebar, final RelativeLayout browseLayout) {
        // Only mode 1 turns on browse mode, so 0 and any other value take the plain set-bitmap
        // path.
        super(imageView, mode == 1, activity, movebar, browseLayout);
    }
}
