/*
 * When the hide animation ends, the drop target loses its background, becomes GONE and is
 * unregistered from the drag controller, undoing ShortcutDropShowListener.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenlanor.cma.clauncher.settings.AnimationSettings;

final class ShortcutDropHideListener extends AnimatorListenerAdapter {
    final HomeShortcutDropTarget target;

    ShortcutDropHideListener(HomeShortcutDropTarget target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        target.setBackgroundDrawable(null);
        if (!AnimationSettings.isHighApiLevel()) {
            // Clears any view animation left on the target when isHighApiLevel is false.
            target.setAnimation(null);
        }
        target.setVisibility(View.GONE);
        target.appsCustomizeHost.getDragController().removeDropTarget(target);
    }
}
