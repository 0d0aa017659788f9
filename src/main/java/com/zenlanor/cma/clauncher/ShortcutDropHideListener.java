package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;

final class ShortcutDropHideListener extends AnimatorListenerAdapter2 {
    final HomeShortcutDropTarget target;

    ShortcutDropHideListener(HomeShortcutDropTarget target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator2 animator) {
        target.setBackgroundDrawable(null);
        // setAnimation(null) runs only below the high API level.
        if (!AnimationSettings.isHighApiLevel()) {
            target.setAnimation(null);
        }
        target.setVisibility(View.GONE);
        target.appsCustomizeHost.getDragController().removeDropTarget(target);
    }
}
