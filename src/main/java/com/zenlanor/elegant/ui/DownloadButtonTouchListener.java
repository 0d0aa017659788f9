/*
 * Gives the download button pressed feedback. On press the label turns gray and the button shows
 * the pressed background; on release or cancel the label turns white and the button shows the
 * normal background again. It reads both views through its owning WallPaperDownloadButton each
 * time.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.tuyi.tubur.R;

/**
 * 下载button触摸监听.
 */
final class DownloadButtonTouchListener implements View.OnTouchListener {
    /** 下载按钮. */
    final WallPaperDownloadButton owner;

    /**
     * 构造函数.
     * 
     * @param owner .
     */
    DownloadButtonTouchListener(final WallPaperDownloadButton owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Only DOWN, UP and CANCEL change the look; a cancelled press is restored as on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.getLabelView().setTextColor(Color.GRAY);
            owner.getButtonView().setBackgroundResource(R.drawable.download_button_pressed);
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.getLabelView().setTextColor(Color.WHITE);
            owner.getButtonView().setBackgroundResource(R.drawable.download_button_normal);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
