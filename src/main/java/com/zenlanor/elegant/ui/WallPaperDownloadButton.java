package com.zenlanor.elegant.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuyi.tubur.R;

/**
 * 壁纸下载button(包括下载之前、中、之后).
 */
public final class WallPaperDownloadButton extends DownloadProgressView implements View.OnTouchListener {

    /** Log名称. */
    @SuppressWarnings("unused")
    private String name = "WallPaperDownLoadButton";

    /**
     * 构造函数.
     * 
     * @param context .
     * @param layoutId .
     */
    public WallPaperDownloadButton(final Context context, final int layoutId) {
        super(context, layoutId);
        findViewById(R.id.downloadProgressFrame).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.downloadProgressContainer).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.downloadButton).setBackgroundResource(R.drawable.download_button_normal);
        getProgressView().setBackgroundResource(R.drawable.download_progress_background);
        // Consumes every touch on the whole view, so touches never pass through to views behind
        // it.
        setOnTouchListener(this);
        // The inner button gets its own listener. That listener returns false, so the button still
        // sees its events.
        getButtonView().setOnTouchListener(new DownloadButtonTouchListener(this));
        getActionButton().setVisibility(View.VISIBLE);
    }

    /**
     * 显示已下载.
     */
    public void showDownloaded() {
        getLabelView().setText(R.string.downloaded);
        // Once disabled, the button stays showing the downloaded label until something re-enables
        // it.
        setEnabled(false);
    }

    public TextView getLabelView() {
        return getStatusText();
    }

    /**
     * The action button lies under the label and takes its touches.
     */
    public View getButtonView() {
        return getActionButton();
    }

    public View getActionButton() {
        return findViewById(R.id.action_button);
    }

    public View getApplyButton() {
        return findViewById(R.id.apply_button);
    }

    /**
     * The action button follows the bar, so a disabled bar takes no clicks.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        getActionButton().setEnabled(enabled);
    }

    /**
     * 显示下载.
     */
    public void showDownload() {
        getApplyButton().setVisibility(View.GONE);
        getLabelView().setText(R.string.downloadIdleText);
    }

    /**
     * The file is saved: the action sets it as wallpaper and the apply button is offered.
     */
    public void showApplyState() {
        getApplyButton().setVisibility(View.VISIBLE);
        getLabelView().setText(R.string.set_wallpaper);
    }

    /**
     * A recorded wallpaper whose download is not marked running: shown like the apply state.
     */
    public void showIncomplete() {
        showApplyState();
        setEnabled(true);
    }

    public void showAppliedState() {
        getApplyButton().setVisibility(View.GONE);
        showDownloaded();
    }

    /**
     * 壁纸下载按钮触摸.
     * 
     * @param v view.
     * @param event 事件.
     * @return true/false.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Always true: the touch is consumed here and this view's own touch handling is skipped.
        return true;
    }
}
