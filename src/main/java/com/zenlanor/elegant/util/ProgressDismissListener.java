/*
 * When the progress dialog is dismissed, stops the spinner icon's animation and then passes the
 * event on to the dialog's dismissListener, if one is set.
 */
package com.zenlanor.elegant.util;

import android.content.DialogInterface;

/**
 * 进度对话框消失监听.
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    /** 进度对话框. */
    final PercentProgressDialog owner;

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // spinnerImage is assigned in onCreate, so this depends on the dialog having been created.
        owner.spinnerImage.clearAnimation();
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 进度对话框消失监听.
     * 
     * @param owner 进度对话框.
     */
    ProgressDismissListener(final PercentProgressDialog owner) {
        this.owner = owner;
    }
}
