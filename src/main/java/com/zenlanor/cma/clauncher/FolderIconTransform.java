package com.zenlanor.cma.clauncher;

import android.graphics.drawable.Drawable;

/**
 * Position and scale of one folder preview item, with its drawable and index.
 */
final class FolderIconTransform {
    final FolderIcon icon;
    float x;
    float y;
    int index;
    float scale;
    /** Alpha of the black drawn over the icon; 0 leaves it as it is. */
    int overlayAlpha;

    Drawable drawable;

    FolderIconTransform(FolderIcon folderIcon, float x, float y, float scale) {
        this.icon = folderIcon;
        this.x = x;
        this.y = y;
        this.scale = scale;
    }
}
