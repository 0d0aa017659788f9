/*
 * Caches, per category row, the thumbnail view and the Volley container from the latest load
 * request.
 */
package com.zenlanor.elegant.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

final class WallPaperCategoryViewHolder {
    ImageView thumb;
    ImageContainer request;
    final WallPaperCategoryAdapter owner;

    WallPaperCategoryViewHolder(WallPaperCategoryAdapter adapter) {
        owner = adapter;
    }
}
