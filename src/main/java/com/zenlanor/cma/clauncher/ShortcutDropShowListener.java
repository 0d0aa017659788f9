/*
 * At the start of the show animation the drop target gets its drop background, becomes visible and
 * is registered with the drag controller, so it takes drops while animating.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShortcutDropShowListener extends AnimatorListenerAdapter {
    final HomeShortcutDropTarget target;

    ShortcutDropShowListener(HomeShortcutDropTarget target) {
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        target.setBackgroundDrawable(target.dropBackground);
        target.setVisibility(View.VISIBLE);
        target.appsCustomizeHost.getDragController().addDropTarget(target);
    }
}
