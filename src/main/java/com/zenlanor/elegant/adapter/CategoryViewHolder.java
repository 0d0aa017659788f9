/*
 * Holds the views of one two-cell category row, so getView looks them up once per inflated row and
 * reuses them when the row is recycled.
 */
package com.zenlanor.elegant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CategoryViewHolder {
    

    public ImageView leftThumb;
    public RelativeLayout leftItem;
    public TextView leftTitle;
    public TextView leftSubtitle;
    public ImageView rightThumb;
    public RelativeLayout rightItem;
    public TextView rightTitle;
    public TextView rightSubtitle;
    public View topDivider;
    public View bottomDivider;

    private CategoryViewHolder() {
    }

    /**
     * Package-visible constructor used by CategoryAdapter; the byte argument is ignored.
     */
    CategoryViewHolder(byte marker) {
        this();
    }
}
