/*
 * When the animation it listens to ends, it sets the folder's shadow colour: with a screenshot it
 * uses dimColor and, if dimView exists, wraps the screenshot in an IconDrawable as dimView's
 * background; without a screenshot it uses lightDimColor.
 */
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
            if (this.folder.dimView != null) {
                this.folder.dimView.setBackgroundDrawable(new IconDrawable(this.folder.screenshot));
            }
            this.folder.shadowView.setBackgroundColor(this.folder.dimColor);
            return;
        }
        this.folder.shadowView.setBackgroundColor(this.folder.lightDimColor);
    }
}
