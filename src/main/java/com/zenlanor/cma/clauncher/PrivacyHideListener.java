package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

/**
 * The hide-apps view shrinks away and what it covered comes back.
 */
final class PrivacyHideListener extends AnimatorListenerAdapter2 {
    private final Launcher launcher;

    PrivacyHideListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationStart() {
        if (launcher.zoomFromPrivacy) {
            launcher.appsCustomizeHost.getContentView().setVisibility(View.VISIBLE);
        } else {
            launcher.contentView.setVisibility(View.VISIBLE);
        }
        launcher.suppressTouch = true;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        launcher.privacyView.setVisibility(View.GONE);
        launcher.suppressTouch = false;
        if (!launcher.zoomFromPrivacy) {
            launcher.releaseBlurBitmap();
        }
    }
}
