/*
 * Holds the drawer's sort orders and the routine that brings newly installed apps into the
 * drawer's item list. forLabel maps the user's sort choice to a comparator. insertSorted sorts the
 * new apps by name, skips those already listed, gives each the next drawer index and stores it.
 * Non-instantiable holder of static members only.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

import com.tuyi.tubur.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The orders the drawer's apps can be sorted in, and how newly installed apps join the drawer.
 */
final class AppNameComparator {
    /** The app the drawer listed last comes first: all_app ids grow with each app it meets. */
    static final Comparator<AppInfo> INSTALL_ORDER = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // Compares the long ids directly instead of subtracting them, which could overflow an
            // int. Ids 7 and 3 give -1, so 7 sorts first.
            return a.id > b.id ? -1 : (a.id == b.id ? 0 : 1);
        }
    };

    private AppNameComparator() {
    }

    /** The order a choice of all_app_sort names: by install time, else by name. */
    static Comparator<AppInfo> forLabel(String label) {
        String[] labels = LauncherApplication.getInstance().getResources().getStringArray(R.array.all_app_sort);
        // Only the label at index 1 chooses install order. Any other label, or an array with fewer
        // than two entries, falls back to the name order.
        return labels.length > 1 && labels[1].equals(label) ? INSTALL_ORDER : LauncherModel.APP_COMPARATOR;
    }

    /**
     * Adds the apps the drawer doesn't list yet after its last item, by name, marked new, and
     * stores them.
     */
    static void insertSorted(Context context, ArrayList<AppInfo> added, ArrayList<ItemInfo> items) {
        // Sorts a copy so the caller's added list keeps its own order.
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(added);
        Collections.sort(apps, LauncherModel.APP_COMPARATOR);
        for (AppInfo app : apps) {
            if (items.contains(app)) {
                continue;
            }
            // The next index is read again for each app, after the previous app was written, so
            // the new apps get rising indexes in name order.
            app.appIndex = FavoritesDatabase.getNextAppIndex(context) + 1;
            app.container = -200L;
            app.isNewInstall = true;
            FavoritesDatabase.addItem(context, app);
            items.add(app);
        }
    }
}
