package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

final class DropTargetBarShowListener extends AnimatorListenerAdapter2 {
    final DropTargetBar dropTargetBar;

    DropTargetBarShowListener(DropTargetBar dropTargetBar) {
        super();
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationStart() {
        this.dropTargetBar.setBackgroundDrawable(this.dropTargetBar.deleteTarget.barBackground);
        this.dropTargetBar.barView.setVisibility(View.VISIBLE);
        this.dropTargetBar.launcher.getDragController().addDropTarget(this.dropTargetBar.deleteTarget);
        this.dropTargetBar.setFullscreen(true);
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        // onBarShown runs 100 ms after the animation ends.
        this.dropTargetBar.postDelayed(new DropTargetBarShowRunnable(this), 100);
    }
}
