/*
 * Keeps the launcher's list of launchable activities in data and records what each package event
 * changed. addPackage, removePackage and updatePackage query the package manager for one package's
 * MAIN/LAUNCHER activities and merge the result into data. Every change is also logged in added,
 * removed or modified. Those three lists only grow until clear() empties them together with data.
 * The icon cache is shared with the AppInfo objects built here: entries are dropped from it when
 * apps go and refilled when they change.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities of all installed apps, with the changes of the last package event.
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<AppInfo>(42);

    /**
     * Apps put into data since the last clear(); removed and modified below collect in the same
     * way.
     */
    final ArrayList<AppInfo> added = new ArrayList<AppInfo>();

    final ArrayList<AppInfo> removed = new ArrayList<AppInfo>();

    final ArrayList<AppInfo> modified = new ArrayList<AppInfo>();

    private final IconCache iconCache;

    public AllAppsList(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    /**
     * Adds the app unless its activity is already listed.
     */
    final void add(AppInfo info) {
        // Duplicates are told apart only by component name, with a linear scan of data, so adding
        // the same activity twice leaves one entry and records nothing.
        if (find(info.componentName) == null) {
            data.add(info);
            added.add(info);
        }
    }

    final void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    public final ArrayList<AppInfo> getAllApps() {
        return data;
    }

    public final ArrayList<AppInfo> copyApps() {
        return new ArrayList<AppInfo>(data);
    }

    final void addPackage(Context context, String packageName) {
        for (ResolveInfo info : findActivitiesForPackage(context, packageName)) {
            // Each new AppInfo gets its title and icon from the shared icon cache as it is built.
            add(new AppInfo(context.getPackageManager(), info, iconCache));
        }
    }

    final void removePackage(String packageName) {
        // Walks backwards so that removing index i doesn't shift the entries still to be visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            if (packageName.equals(info.getPackageName())) {
                removed.add(info);
                data.remove(i);
            }
        }
        // The package's cached icons go as well, even when data held none of its activities.
        iconCache.removePackage(packageName);
    }

    /**
     * Drops activities the package no longer has, refreshes the others and adds new ones.
     */
    final void updatePackage(Context context, String packageName) {
        List<ResolveInfo> matches = findActivitiesForPackage(context, packageName);
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            // Only activities the package no longer declares are dropped. Matching on class name
            // alone is enough because the query was already limited to this package.
            if (packageName.equals(info.getPackageName()) && findResolveInfo(matches, info.componentName) == null) {
                removed.add(info);
                iconCache.remove(info.componentName);
                data.remove(i);
            }
        }
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo match : matches) {
            // Existing entries are looked up by the same (package, activity) pair that add() uses
            // for its duplicate check.
            AppInfo info = find(new ComponentName(packageName, match.activityInfo.name));
            if (info == null) {
                add(new AppInfo(pm, match, iconCache));
            } else {
                // Drops the cached entry before asking again, so the refreshed title and icon are
                // taken from the current match.
                iconCache.remove(info.componentName);
                iconCache.getTitleAndIcon(info, match);
                modified.add(info);
            }
        }
    }

    /**
     * Linear search over data; returns null when no entry has this component.
     */
    private AppInfo find(ComponentName component) {
        for (AppInfo info : data) {
            if (info.componentName.equals(component)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Compares only the activity class name; the package is assumed to be the one the list was
     * queried for.
     */
    private static ResolveInfo findResolveInfo(List<ResolveInfo> infos, ComponentName component) {
        for (ResolveInfo info : infos) {
            if (info.activityInfo.name.equals(component.getClassName())) {
                return info;
            }
        }
        return null;
    }

    static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        // Asks for launcher entry points only, restricted to one package; the result is an empty
        // list when the package has none.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }
}
