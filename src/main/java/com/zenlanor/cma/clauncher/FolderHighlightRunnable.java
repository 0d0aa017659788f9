/*
 * Runnable that starts a short blink on one folder icon.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Blinks a drawer folder that holds an app being located.
 */
final class FolderHighlightRunnable implements Runnable {
    final AppsCustomizePagedView view;
    private final FolderIcon folderIcon;

    FolderHighlightRunnable(AppsCustomizePagedView view, FolderIcon folderIcon) {
        this.view = view;
        this.folderIcon = folderIcon;
    }

    @Override
    public final void run() {
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(250);
        // With three repeats in REVERSE mode there are four passes of 250 ms each (fade out, in,
        // out, in), which take one second in all and end at full opacity.
        blink.setRepeatCount(3);
        blink.setRepeatMode(Animation.REVERSE);
        folderIcon.startAnimation(blink);
    }
}
