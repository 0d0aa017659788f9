/*
 * Holds a row's thumbnail and its pending Volley load, which is cancelled on rebind.
 */
package com.zenlanor.elegant.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

final class WallPaperViewHolder {
    ImageView thumb;
    ImageContainer loadTask;
}
