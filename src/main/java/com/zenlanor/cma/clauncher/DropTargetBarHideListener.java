/*
 * When the animation it listens to ends, it tells the delete target the bar is hidden, hides the
 * bar view, unregisters the delete target from the drag controller, leaves fullscreen and clears
 * the bar background, undoing DropTargetBarShowListener's start steps.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DropTargetBarHideListener extends AnimatorListenerAdapter {
    final DropTargetBar dropTargetBar;

    DropTargetBarHideListener(DropTargetBar dropTargetBar) {
        super();
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.dropTargetBar.deleteTarget.onBarHidden();
        this.dropTargetBar.barView.setVisibility(View.GONE);
        this.dropTargetBar.launcher.getDragController().removeDropTarget(this.dropTargetBar.deleteTarget);
        this.dropTargetBar.setFullscreen(false);
        this.dropTargetBar.setBackgroundDrawable(null);
    }
}
