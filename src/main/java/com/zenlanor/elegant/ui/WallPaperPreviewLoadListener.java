package com.zenlanor.elegant.ui;

import com.a.a.aa;
import com.a.a.a.u_2;
import com.a.a.a.v;

/**
 * 主题预览图片异步加载监听.
 */
final class WallPaperPreviewLoadListener implements v {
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
        // The position is fixed per request, so each result lands in the slot that asked for it.
        this.position = position;
    }

    @Override
    public final void a(final u_2 response) {
        // A response without a bitmap is treated like an error: the slot is set to null.
        if (response.b() != null) {
            view.setItemBitmap(response.b(), position);
        } else {
            view.setItemBitmap(null, position);
        }
    }

    @Override
    public final void a(final aa error) {
        // Clears the slot at this position on any load error.
        view.setItemBitmap(null, position);
    }
}
