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
        if (this.folder.backgroundView != null) {
            this.folder.backgroundView.setBackgroundDrawable(null);
            this.folder.launcher.getDragLayer().removeView(this.folder.backgroundView);
            if (this.folder.screenshot != null) {
                this.folder.screenshot.recycle();
                Folder.access$6500(this.folder);
            }
        }
        this.folder.launcher.getDragLayer().removeView(this.folder.dimView);
    }
}
