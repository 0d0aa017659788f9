/*
 * Holds the two views of a SelectAppList row, together with the list that owns them, so the row
 * can be refreshed without looking its views up again.
 */
package com.zenlanor.cma.clauncher;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of a SelectAppList: the check mark and the app's icon with its title.
 */
final class AppViewHolder {
    final SelectAppList list;
    final ImageView chosenView;
    final TextView contentView;

    AppViewHolder(SelectAppList list, ImageView chosenView, TextView contentView) {
        this.list = list;
        this.chosenView = chosenView;
        this.contentView = contentView;
    }
}
