/*
 * Caches, per activity component, a label and an icon bitmap. Each entry is filled on its first
 * request, and the entries map is locked for every read or change. getIcon and getTitleAndIcon go
 * through cacheLocked, which builds an entry only once; loadIcon prefers the current theme's icon
 * over the app's own. A theme change marks entries stale, and reload rebuilds their icons in
 * place. remove, removePackage and flush drop entries, so the next request builds them again. The
 * default icon is made lazily and shared by every caller.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.resolver.AppTitleResolver;
import com.zenlanor.cma.theme.ThemeManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Icons and labels of app activities, the theme's icon taking the place of the app's own.
 */
public class IconCache {

    /**
     * One cached component. Its fields are changed only while the entries lock is held.
     */
    public static final class Entry {
        Bitmap icon;
        String title;
        /** Set when a theme changes; the icon is made again on the next reload. */
        public boolean stale;
    }

    /** Lock on this map to read or change it. */
    public final HashMap<ComponentName, Entry> entries = new HashMap<ComponentName, Entry>(50);

    private final Context context;

    private final PackageManager packageManager;

    /**
     * Made once by getDefaultIcon under the entries lock and then kept. isDefaultIcon compares by
     * identity against this bitmap, so a copy of it is not recognized.
     */
    private Bitmap defaultIcon;

    public IconCache(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public final Bitmap getDefaultIcon() {
        synchronized (entries) {
            if (defaultIcon == null) {
                defaultIcon = BitmapPool.createSizedIconBitmap(
                        drawableToBitmap(packageManager.getDefaultActivityIcon()), context, 1);
            }
            return defaultIcon;
        }
    }

    public final boolean isDefaultIcon(Bitmap icon) {
        // This is false before getDefaultIcon has first run, because the field is still null and
        // the argument must be non-null.
        return icon != null && icon == defaultIcon;
    }

    /**
     * The drawable resource as a bitmap, or null when the resource can't be loaded.
     */
    public final Bitmap getResourceIcon(Resources resources, int id) {
        try {
            return drawableToBitmap(resources.getDrawable(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The icon of the activity the intent resolves to, or the default icon.
     */
    public final Bitmap getIcon(Intent intent) {
        // The cache key is the resolved activity, so two different intents that reach the same
        // activity share one entry.
        ResolveInfo info = intent == null ? null : packageManager.resolveActivity(intent, 0);
        if (info == null) {
            return getDefaultIcon();
        }
        synchronized (entries) {
            return cacheLocked(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), info).icon;
        }
    }

    final void getTitleAndIcon(AppInfo application, ResolveInfo info) {
        synchronized (entries) {
            // If an entry already exists, its stored title and icon are used as they are, even
            // when it is stale and not yet reloaded.
            Entry entry = cacheLocked(application.componentName, info);
            application.title = entry.title;
            application.iconBitmap = entry.icon;
            application.iconLoaded = true;
        }
    }

    final void remove(ComponentName component) {
        synchronized (entries) {
            entries.remove(component);
        }
    }

    final void removePackage(String packageName) {
        synchronized (entries) {
            Iterator<ComponentName> it = entries.keySet().iterator();
            while (it.hasNext()) {
                // Iterator.remove takes the entry out while the keys are walked, without a
                // ConcurrentModificationException.
                if (packageName.equals(it.next().getPackageName())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Forgets every entry, e.g. after the locale changed the labels.
     */
    public final void flush() {
        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * Makes the icons of the stale entries again, from the theme now current.
     */
    public final void reload(AppTitleResolver resolver) {
        synchronized (entries) {
            for (ComponentName component : entries.keySet()) {
                Entry entry = entries.get(component);
                if (entry.stale) {
                    Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
                    ResolveInfo info = packageManager.resolveActivity(intent, 0);
                    if (info != null) {
                        // When the component no longer resolves, the old icon is kept, but the
                        // entry is still marked fresh.
                        entry.icon = loadIcon(component, info);
                    }
                    entry.stale = false;
                }
            }
        }
    }

    private Entry cacheLocked(ComponentName component, ResolveInfo info) {
        // The caller must hold the entries lock. The entry is put into the map before its label
        // and icon are loaded. A null label falls back to the activity's class name.
        Entry entry = entries.get(component);
        if (entry == null) {
            entry = new Entry();
            entries.put(component, entry);
            CharSequence label = info.loadLabel(packageManager);
            entry.title = label == null ? info.activityInfo.name : label.toString();
            entry.icon = loadIcon(component, info);
        }
        return entry;
    }

    private Bitmap loadIcon(ComponentName component, ResolveInfo info) {
        // A theme icon goes through createIconBitmap, while the app's own icon goes through
        // createSizedIconBitmap with 1.
        Bitmap themed = ThemeManager.getInstance().getAppIcon(component.getPackageName(), component.getClassName());
        if (themed != null) {
            return BitmapPool.createIconBitmap(themed, context);
        }
        return BitmapPool.createSizedIconBitmap(drawableToBitmap(info.activityInfo.loadIcon(packageManager)),
                context, 1);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable already holds its bitmap, so that bitmap is returned without
            // drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1. A
        // ColorDrawable, for example, is drawn into a 1 by 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
