package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

final class DropTargetBarHideListener extends AnimatorListenerAdapter2 {
    final DropTargetBar dropTargetBar;

    DropTargetBarHideListener(DropTargetBar dropTargetBar) {
        super();
        this.dropTargetBar = dropTargetBar;
    }

    @Override
    public final void onAnimationEnd(Animator2 animation) {
        this.dropTargetBar.deleteTarget.onBarHidden();
        this.dropTargetBar.barView.setVisibility(View.GONE);
        this.dropTargetBar.launcher.getDragController().removeDropTarget(this.dropTargetBar.deleteTarget);
        this.dropTargetBar.setFullscreen(false);
        this.dropTargetBar.setBackgroundDrawable(null);
    }
}
