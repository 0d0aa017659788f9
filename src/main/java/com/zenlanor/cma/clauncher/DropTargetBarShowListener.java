/*
 * Brackets the bar's show animation: at start it gives the bar the delete target's background,
 * shows it, registers the delete target with the drag controller and enters fullscreen.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DropTargetBarShowListener extends AnimatorListenerAdapter {
    final DropTargetBar dropTargetBar;

    DropTargetBarShowListener(DropTargetBar dropTargetBar) {
        super();
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.dropTargetBar.setBackgroundDrawable(this.dropTargetBar.deleteTarget.barBackground);
        this.dropTargetBar.barView.setVisibility(View.VISIBLE);
        this.dropTargetBar.launcher.getDragController().addDropTarget(this.dropTargetBar.deleteTarget);
        this.dropTargetBar.setFullscreen(true);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Posting with a 100 ms delay makes onBarShown run shortly after the last frame instead of
        // on it.
        this.dropTargetBar.postDelayed(new DropTargetBarShowRunnable(this), 100);
    }
}
