/*
 * Delivers one Volley image load to a fixed slot of the preview panel, passing the bitmap, or null
 * when there is no bitmap or the load fails.
 */
package com.zenlanor.elegant.ui;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * 主题预览图片异步加载监听.
 */
final class WallPaperPreviewLoadListener implements ImageListener {
    /** 预览面板. */
    final WallPaperPreviewDesktopView view;
    /** 图片下标. */
    private final int position;

    /**
     * 构造函数.
     * 
     * @param view .
     * @param position .
     */
    WallPaperPreviewLoadListener(final WallPaperPreviewDesktopView view, final int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onResponse(final ImageContainer response, final boolean isImmediate) {
        // Volley may call this first with isImmediate true and no bitmap when the image is not
        // cached. The slot is then cleared, and a second call fills it.
        if (response.getBitmap() != null) {
            view.setItemBitmap(response.getBitmap(), position);
        } else {
            view.setItemBitmap(null, position);
        }
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        view.setItemBitmap(null, position);
    }
}
