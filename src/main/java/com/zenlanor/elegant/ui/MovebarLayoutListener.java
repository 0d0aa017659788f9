/*
 * Runs once, after the movebar's content view is first laid out, to record its measured size and
 * set up the thumbnail matrix.
 */
package com.zenlanor.elegant.ui;

import android.view.ViewTreeObserver;

/**
 * 壁纸browse模式movebar布局监听.
 */
final class MovebarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /** 浏览下边按钮view. */
    final WallpaperBrowseMovebar movebar;
    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from repeating this work, and the sizes
        // are stored before initThumbMatrix is called so it sees the measured values.
        movebar.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        movebar.viewHeight = movebar.contentView.getHeight();
        movebar.bgWidth = movebar.contentView.getWidth();
        WallpaperBrowseMovebar.initThumbMatrix(movebar);
    }

    /**
     * 构造函数.
     * 
     * @param movebar .
     */
    MovebarLayoutListener(final WallpaperBrowseMovebar movebar) {
        this.movebar = movebar;
    }
}
