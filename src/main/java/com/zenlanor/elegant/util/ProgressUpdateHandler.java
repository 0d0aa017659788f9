/*
 * Handler that writes the owning dialog's progress, as a percent of maxProgress, into its percent
 * label; the message content is ignored.
 */
package com.zenlanor.elegant.util;

import android.os.Handler;
import android.os.Message;

/**
 * 进度更新Handelr.
 */
final class ProgressUpdateHandler extends Handler {
    /** 进度对话框. */
    final PercentProgressDialog owner;
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // A negative progress is replaced by its absolute value, and anything above the maximum is
        // capped: -1 gives 1, and 150 of 100 gives 100.
        int progress = Math.abs(owner.progress);
        if (progress >= owner.maxProgress) {
            progress = owner.maxProgress;
        }
        final int myProgress = progress;
        final int myMax = owner.maxProgress;
        if (owner.percentFormat != null) {
            final String format = owner.percentFormat;
            // Integer division truncates: 37 of 200 gives 3700/200 = 18, shown as 18%.
            owner.percentText.setText(String.format(format, myProgress * 100 / myMax));
        } else {
            owner.percentText.setText("");
        }
    }

    /**
     * 进度更新Handelr.
     * 
     * @param owner 进度对话框.
     */
    ProgressUpdateHandler(final PercentProgressDialog owner) {
        this.owner = owner;
    }
}
