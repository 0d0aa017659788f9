/*
 * Receives Volley image results for one ImageView and either sets the bitmap as it is or, in
 * browse mode, fits it to the screen and brings the browse controls back. The listener keeps only
 * what its constructor was given. The one piece of shared state is the static
 * WallPaperBrowseActivity.touchLocked flag. In browse mode both the success path and the error
 * path clear it, so every finished request, good or bad, lets the browse screen take touch again.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.WallPaperBrowseActivity;
import com.zenlanor.elegant.ui.WallpaperBrowseMovebar;

/**
 * Shows a loaded wallpaper. In browse mode the image is fitted to the screen height, the move bar
 * is set to pan over its width, the bars (either may be null) are shown again and touch is
 * unlocked; otherwise the bitmap is simply set on the view.
 */
class WallpaperLoadListener implements ImageLoader.ImageListener {
    private final ImageView imageView;
    private final boolean isBrowseMode;
    private final Activity activity;
    private final WallpaperBrowseMovebar movebar;
    private final RelativeLayout browseLayout;

    /**
     * Nothing is checked here. imageView and activity are used in onResponse without null checks,
     * while movebar and browseLayout are each used only behind their own null check.
     */
    WallpaperLoadListener(final ImageView imageView, final boolean isBrowseMode, final Activity activity,
            final WallpaperBrowseMovebar movebar, final RelativeLayout browseLayout) {
        this.imageView = imageView;
        this.isBrowseMode = isBrowseMode;
        this.activity = activity;
        this.movebar = movebar;
        this.browseLayout = browseLayout;
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, final boolean isImmediate) {
        final Bitmap bitmap = response.getBitmap();
        // A first immediate answer without a bitmap leaves the placeholder until the load ends.
        if (bitmap == null) {
            return;
        }
        // Outside browse mode there is no fitting and touchLocked is left as it was.
        if (!isBrowseMode) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // fitBitmapToScreen takes the activity, the bitmap and the target view and returns a
        // width. That width is handed to the move bar before updateScale runs, and the bar is made
        // visible only after both calls.
        final float width = WallPaperUtil.fitBitmapToScreen(activity, bitmap, imageView);
        if (movebar != null) {
            movebar.setOffsetX(width);
            movebar.updateScale();
            movebar.setVisibility(View.VISIBLE);
        }
        if (browseLayout != null) {
            browseLayout.setVisibility(View.VISIBLE);
        }
        // This is the last step, after the bar and layout are visible, so touch is unlocked only
        // once the fitted image and its controls are in place.
        WallPaperBrowseActivity.touchLocked = false;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // The browser locks touch before each load; a failed load must not leave it locked.
        if (isBrowseMode) {
            WallPaperBrowseActivity.touchLocked = false;
        }
    }
}
