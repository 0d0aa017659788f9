/*
 * One launchable activity, built from a ResolveInfo: it holds the component, a launch intent aimed
 * at that component, and the icon and title the icon cache fills in. The no-arg constructor only
 * sets the type and container. The ResolveInfo constructor also sets the component and intent, and
 * it must finish with the icon cache lookup because that lookup works on the fields set before it.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.zenlanor.cma.theme.ThemeResource;

/**
 * One launchable activity of the all-apps list (drawer container -200).
 */
public class AppInfo extends ItemInfo {

    public ComponentName componentName;

    public Bitmap iconBitmap;

    public boolean isNewInstall;

    boolean iconLoaded;

    /** Drawer: false while the app can't be shown (e.g. its storage is away). */
    public boolean available = true;

    /** Drawer: play the reveal once when the icon is first shown. */
    public boolean animateOnAdd;

    /** The theme the icon was made with. */
    public ThemeResource themeStyle;

    public AppInfo() {
        itemType = 0;
        container = -200L;
    }

    /**
     * An app from a launcher activity; flags bit 1 marks an app the user installed (it can be
     * uninstalled).
     */
    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache) {
        // Runs the no-arg constructor first so the item type and drawer container are set before
        // the rest.
        this();
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        setActivity(componentName);
        if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            flags |= 1;
        }
        // Comes last, after componentName and intent are set, because the cache fills this object
        // from them and the ResolveInfo.
        iconCache.getTitleAndIcon(this, info);
    }

    final void setActivity(ComponentName className) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        // NEW_TASK is needed to start an activity from outside an activity task.
        // RESET_TASK_IF_NEEDED brings an existing task back to its root state when it is
        // relaunched.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public final boolean isIconLoaded() {
        return iconLoaded;
    }

    public final Bitmap getIcon() {
        return iconBitmap;
    }

    public final String getPackageName() {
        // Needs componentName to be set; the no-arg constructor leaves it null.
        return componentName.getPackageName();
    }

}
