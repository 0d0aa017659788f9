/*
 * As the animation it listens to starts, it removes the folder's dim and shadow overlays from the
 * drag layer. The dim view's background is cleared before the screenshot is recycled, so it never
 * draws a recycled bitmap; nulling screenshot then makes FolderBackgroundListener fall back to
 * lightDimColor.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderRemoveViewsListener extends AnimatorListenerAdapter {
    final Folder folder;

    FolderRemoveViewsListener(Folder folder) {
        super();
        this.folder = folder;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.folder.dimView != null) {
            this.folder.dimView.setBackgroundDrawable(null);
            this.folder.launcher.getDragLayer().removeView(this.folder.dimView);
            if (this.folder.screenshot != null) {
                this.folder.screenshot.recycle();
                this.folder.screenshot = null;
            }
        }
        this.folder.launcher.getDragLayer().removeView(this.folder.shadowView);
    }
}
