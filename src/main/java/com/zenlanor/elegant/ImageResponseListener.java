package com.zenlanor.elegant;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.model.IdProvider;

/**
 * Puts a loaded bitmap, the placeholder or the error image into the view only while the view's tag
 * still carries an item with the requested URL.
 */
final class ImageResponseListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    private int placeholderResId;
    private String imageUrl;
    private int errorResId;
    final ImageManager owner;

    public ImageResponseListener(ImageManager owner,
            ImageView imageView, int placeholderResId, int errorResId,
            String imageUrl) {
        this.owner = owner;
        this.imageView = imageView;
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        IdProvider tag = (IdProvider) imageView.getTag();

        // With no bitmap, the placeholder is used when it is not 0. A tag with another URL leaves
        // the view unchanged.
        if (imageContainer.getBitmap() != null && TextUtils.equals(imageUrl, tag.getId())) {
            imageView.setImageBitmap(imageContainer.getBitmap());
        } else if (placeholderResId != 0 && TextUtils.equals(imageUrl, tag.getId())) {
            imageView.setImageResource(placeholderResId);
        }
        
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // An errorResId of 0 means no error image is set. A tag with another URL leaves the view
        // unchanged.
        if ((imageView != null) && (errorResId != 0)
                && TextUtils.equals(imageUrl, ((IdProvider) imageView.getTag()).getId())) {
                imageView.setImageResource(errorResId);
        }
    }
}
