package com.zenlanor.elegant.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

/**
 * Row views plus the handle from the latest image load started for this row.
 */
final class CategoryViewHolder2 {
    ImageView thumb;
    ImageContainer request;
    final WallPaperCategoryAdapter owner;

    CategoryViewHolder2(WallPaperCategoryAdapter adapter) {
        owner = adapter;
    }
}
