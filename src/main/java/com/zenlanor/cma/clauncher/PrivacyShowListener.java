package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.Animator2;
import com.zenlanor.cma.AnimatorListenerAdapter2;

/**
 * The hide-apps view grows in over the drawer or the home screen, which goes once it has.
 */
final class PrivacyShowListener extends AnimatorListenerAdapter2 {
    private final Launcher launcher;

    PrivacyShowListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationStart() {
        launcher.privacyView.setVisibility(View.VISIBLE);
        launcher.suppressTouch = true;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        if (launcher.zoomFromPrivacy) {
            launcher.appsCustomizeHost.getContentView().setVisibility(View.INVISIBLE);
        } else {
            launcher.contentView.setVisibility(View.GONE);
        }
        launcher.suppressTouch = false;
    }
}
