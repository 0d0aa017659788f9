package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderBackgroundListener extends AnimatorListenerAdapter {
    final Folder folder;

    FolderBackgroundListener(Folder folder) {
        super();
        this.folder = folder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.folder.screenshot != null) {
            if (this.folder.backgroundView != null) {
                this.folder.backgroundView.setBackgroundDrawable(new IconDrawable(this.folder.screenshot));
            }
            this.folder.dimView.setBackgroundColor(this.folder.dimColor);
            return;
        }
        this.folder.dimView.setBackgroundColor(this.folder.lightDimColor);
    }
}
