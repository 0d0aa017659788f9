/*
 * Holds one SelectAppList, inflated on the first setMode call and reused after that. setMode reads
 * the static app list, the listener and the blur flag when it fills the list, so setApps,
 * setListener and setBlurBackground must come before it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tuyi.tubur.R;

import java.util.ArrayList;

/**
 * The hide-apps view: every app listed, the hidden ones checked and first. Its listener hears of
 * OK with the checked apps and of Cancel. Over the home screen the blurred wallpaper shows
 * through it; over the drawer it covers the drawer.
 */
public class PrivacyView extends FrameLayout {
    /** The one mode: choosing the apps to hide. */
    static final int MODE_HIDE_APPS = 2004;

    /**
     * Static, so setApps affects every PrivacyView. setApps stores the caller's list itself, so
     * later changes to that list show up here.
     */
    private static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    private SelectAppList appList;
    private PrivacyViewListener listener;
    /**
     * Read only by setMode to choose the list's background.
     */
    private boolean blurBackground;

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void setApps(ArrayList<AppInfo> allApps) {
        apps = allApps;
    }

    final void setListener(PrivacyViewListener listener) {
        this.listener = listener;
    }

    final void setBlurBackground(boolean blur) {
        blurBackground = blur;
    }

    /** Lists the apps for the mode, the hidden ones checked. */
    final void setMode(int mode) {
        // The list is inflated once and kept; later calls only refill it.
        if (appList == null) {
            appList = (SelectAppList) LayoutInflater.from(getContext()).inflate(R.layout.privacy_applist, this, false);
            addView(appList);
        }
        if (mode == MODE_HIDE_APPS) {
            ArrayList<AppInfo> hidden = new ArrayList<AppInfo>();
            for (AppInfo app : apps) {
                // An app counts as checked when its isHidden flag is set. All apps are still
                // passed as the second argument, and setApps leaves the checked ones out of the
                // unchecked part.
                if (app.isHidden) {
                    hidden.add(app);
                }
            }
            appList.setTitle(getResources().getString(R.string.all_app_menu_hide));
            appList.setSelectAllVisible(false);
            appList.setApps(hidden, apps);
            // The listener is handed over here, so a setListener call made after setMode does not
            // reach the list until setMode runs again.
            appList.setOnConfirmListener(listener);
        }
        // the blurred wallpaper behind shows through the list
        appList.setBackgroundColor(blurBackground ? 0x66000000 : 0xee000000);
    }
}
