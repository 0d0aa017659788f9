/*
 * Caches one subject row's image, title, subtitle and badge views, together with the adapter that
 * created it.
 */
package com.zenlanor.elegant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SubjectViewHolder {

    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public View newBadge;
    final SubjectAdapter adapter;

    private SubjectViewHolder(SubjectAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    SubjectViewHolder(SubjectAdapter adapter, byte marker) {
        this(adapter);
    }

}
