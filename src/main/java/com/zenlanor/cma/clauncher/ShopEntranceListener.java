/*
 * A click listener that starts ThemeActivity with an explicit intent from the launcher activity.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.view.View;

import com.zenlanor.elegant.ThemeActivity;

/**
 * The shop entrance opens the theme store.
 */
final class ShopEntranceListener implements View.OnClickListener {
    private final Launcher launcher;

    ShopEntranceListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        // An explicit intent names the activity class directly, so no intent resolution is
        // involved.
        launcher.startActivity(new Intent(launcher, ThemeActivity.class));
    }
}
