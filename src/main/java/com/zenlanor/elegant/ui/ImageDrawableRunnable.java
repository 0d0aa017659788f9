package com.zenlanor.elegant.ui;

import android.widget.ImageView;

/**
 * 重新设置图片.
 */
final class ImageDrawableRunnable implements Runnable {
    /** 页数view 动画监听. */
    final ScreenNumAnimationListener animListener;
    /** 页数图片控件. */
    private final ImageView imageView;

    /**
     * 构造函数.
     * 
     * @param listener .
     * @param imageView .
     */
    ImageDrawableRunnable(final ScreenNumAnimationListener listener, final ImageView imageView) {
        // The drawable is read when run() executes, not here.
        this.animListener = listener;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Uses dotDrawable as it stands when this runs, so a change made after posting is
        // picked up.
        imageView.setImageDrawable(animListener.screenNumView.dotDrawable);
    }
}
