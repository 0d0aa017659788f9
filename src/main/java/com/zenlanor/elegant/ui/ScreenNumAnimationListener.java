/*
 * When an animation on the page-number view ends, changes the image view's picture to the view's
 * dotDrawable; start and repeat events are ignored.
 */
package com.zenlanor.elegant.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 页数view 动画监听.
 */
final class ScreenNumAnimationListener implements Animation.AnimationListener {
    /** 页数view. */
    final ScreenNumView screenNumView;
    /** 页数图片控件. */
    private final ImageView imageView;

    /**
     * 构造函数.
     * 
     * @param view .
     * @param imageView .
     */
    ScreenNumAnimationListener(final ScreenNumView view, final ImageView imageView) {
        this.screenNumView = view;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(final Animation anim) {
        // The change is posted to the view's message queue instead of being made inline, so it
        // runs after this end-of-animation callback returns.
        screenNumView.post(new ImageDrawableRunnable(this, imageView));
    }

    @Override
    public void onAnimationRepeat(final Animation anim) {
    }

    @Override
    public void onAnimationStart(final Animation anim) {
    }
}
