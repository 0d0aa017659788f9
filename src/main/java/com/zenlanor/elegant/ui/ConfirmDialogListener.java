package com.zenlanor.elegant.ui;

/**
 * 二次确认监听.
 */
public interface ConfirmDialogListener {
    /**
     * 二次确认对话框按钮2被点击.
     */
    void onLeftClick();

    /**
     * 二次确认对话框按钮1被点击.
     */
    void onRightClick();
}
