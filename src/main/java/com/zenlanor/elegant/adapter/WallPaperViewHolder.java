package com.zenlanor.elegant.adapter;

import android.widget.ImageView;

import com.a.a.a.u_2;

/**
 * Thumb view and the handle from the last image load started for this row.
 */
final class WallPaperViewHolder {
    ImageView thumb;
    u_2 loadTask;
}
