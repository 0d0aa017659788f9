/*
 * Runs the given action on each repeat of the animation it's attached to, not when the animation
 * ends; with a null action, repeats do nothing.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderAnimationRepeatListener extends AnimatorListenerAdapter {
    final Folder folder;
    private final Runnable endAction;

    FolderAnimationRepeatListener(Folder folder, Runnable runnable) {
        super();
        this.folder = folder;
        this.endAction = runnable;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        if (this.endAction != null) {
            this.endAction.run();
        }
    }
}
