package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimatorListenerAdapter2;

final class ShortcutDropShowListener extends AnimatorListenerAdapter2 {
    final HomeShortcutDropTarget target;

    ShortcutDropShowListener(HomeShortcutDropTarget target) {
        this.target = target;
    }

    @Override
    public final void onAnimationStart() {
        target.setBackgroundDrawable(target.dropBackground);
        target.setVisibility(View.VISIBLE);
        target.appsCustomizeHost.getDragController().addDropTarget(target);
    }
}
