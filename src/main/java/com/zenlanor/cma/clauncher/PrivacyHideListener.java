/*
 * Listens to the privacy view's closing animation. At the start it shows again the view that
 * PrivacyShowListener hid and blocks touch. At the end it removes the privacy view and lets touch
 * through again.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The hide-apps view shrinks away and what it covered comes back.
 */
final class PrivacyHideListener extends AnimatorListenerAdapter {
    private final Launcher launcher;

    PrivacyHideListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // zoomFromPrivacy tells which view was covered: the drawer content, which
        // PrivacyShowListener made INVISIBLE, or contentView, which it made GONE.
        if (launcher.zoomFromPrivacy) {
            launcher.appsCustomizeHost.getContentView().setVisibility(View.VISIBLE);
        } else {
            launcher.contentView.setVisibility(View.VISIBLE);
        }
        launcher.suppressTouch = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.privacyView.setVisibility(View.GONE);
        launcher.suppressTouch = false;
        // The blur bitmap is released only when the view closed over the home screen; in the
        // drawer case it is kept.
        if (!launcher.zoomFromPrivacy) {
            launcher.releaseBlurBitmap();
        }
    }
}
