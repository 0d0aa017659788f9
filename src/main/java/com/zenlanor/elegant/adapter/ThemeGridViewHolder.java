/*
 * Caches the views of one three-tile theme row, so ThemeGridAdapter can rebind a recycled row
 * without looking them up again. Suffixes 1, 2 and 3 stand for the left, center and right tiles.
 */
package com.zenlanor.elegant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ThemeGridViewHolder {
    public View row2;
    public View row1;
    public View row3;
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public ImageView thumb1;
    public ImageView thumb2;
    public ImageView thumb3;
    public View frame1;
    public View frame2;
    public View frame3;
    final ThemeGridAdapter owner;

    ThemeGridViewHolder(ThemeGridAdapter adapter) {
        owner = adapter;
    }
}
