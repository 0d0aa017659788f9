/*
 * Mirrors PrivacyHideListener for the opening animation: the privacy view appears and touch is
 * blocked at the start, then the covered view is hidden and touch resumes at the end. Both
 * listeners share launcher.zoomFromPrivacy and launcher.suppressTouch.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The hide-apps view grows in over the drawer or the home screen, which goes once it has.
 */
final class PrivacyShowListener extends AnimatorListenerAdapter {
    private final Launcher launcher;

    PrivacyShowListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        launcher.privacyView.setVisibility(View.VISIBLE);
        launcher.suppressTouch = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The drawer content goes INVISIBLE and keeps its layout, while contentView goes GONE;
        // PrivacyHideListener makes either VISIBLE again.
        if (launcher.zoomFromPrivacy) {
            launcher.appsCustomizeHost.getContentView().setVisibility(View.INVISIBLE);
        } else {
            launcher.contentView.setVisibility(View.GONE);
        }
        launcher.suppressTouch = false;
    }
}
