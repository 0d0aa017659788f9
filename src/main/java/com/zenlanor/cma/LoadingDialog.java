/*
 * A dialog in customDialogStyle whose whole content is the inflated progress bar; setMessage
 * passes a string resource on to that bar.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.view.LayoutInflater;

import com.welrimex.BaseDialog;
import com.zenlanor.cma.clauncher.CustomProgressBar;
import com.tuyi.tubur.R;

/**
 * A dialog holding the animated progress bar and a message, shown while the launcher loads.
 */
public final class LoadingDialog extends BaseDialog {

    private final CustomProgressBar progressBar;

    public LoadingDialog(final Context context) {
        super(context, R.style.customDialogStyle);
        // The layout's root view must be a CustomProgressBar, or the cast fails.
        progressBar = (CustomProgressBar) LayoutInflater.from(context).inflate(
                R.layout.custom_progressbar_layout, null);
        setContentView(progressBar);
    }

    public void setMessage(final int messageId) {
        progressBar.setMessage(messageId);
    }
}
