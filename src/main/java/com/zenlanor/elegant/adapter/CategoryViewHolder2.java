package com.zenlanor.elegant.adapter;

import android.widget.ImageView;

import com.a.a.a.u_2;

/**
 * Row views plus the handle from the latest image load started for this row.
 */
final class CategoryViewHolder2 {
    ImageView thumb;
    u_2 request;
    final WallPaperCategoryAdapter owner;

    CategoryViewHolder2(WallPaperCategoryAdapter adapter) {
        owner = adapter;
    }
}
