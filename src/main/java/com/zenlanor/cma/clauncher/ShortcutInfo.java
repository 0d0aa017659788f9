/*
 * Holds a shortcut's title, intent and icon, and moves them to and from the favorites provider. It
 * can be copied from an AppInfo. onAddToDatabase writes its fields into ContentValues.
 * loadFromDatabase reads the icon row for its id back and tries the icon resource, then the stored
 * blob, then a default icon. The isCustomIcon and isDefaultIcon flags set while loading or in
 * getIcon decide which bitmap onAddToDatabase stores. Equality uses the id, plus the intent
 * components when both are known.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * A shortcut made of a title, an intent and an icon.
 */
public final class ShortcutInfo extends ItemInfo {

    /**
     * Indicates whether we're using a custom icon
     */
    boolean isCustomIcon;

    /**
     * If {@link #isCustomIcon} is false, this field indicates the user icon
     * resource, if it exists.
     */
    Intent.ShortcutIconResource iconResource;

    int iconIndex = -1;

    /**
     * Indicates whether we're using a default icon
     */
    boolean isDefaultIcon;

    /**
     * Starts true; the AppInfo constructor copies the app's own loaded state instead.
     */
    public boolean iconLoaded = true;

    /**
     * When isCustomIcon is true, this bitmap is stored instead of the icon if it is usable.
     */
    public Bitmap customIcon;

    /**
     * Marks the item as type 1; AppOrderSorter.sortApps refuses to sort any list that holds such
     * an item.
     */
    ShortcutInfo() {
        itemType = 1;
    }

    /**
     * Creates a shortcut from the given application.
     * 
     * @param appInfo the application the shortcut points to
     */
    public ShortcutInfo(AppInfo appInfo) {
        super(appInfo);
        // A null app title becomes an empty string, so the title is never null after this
        // constructor.
        this.title = (appInfo.title == null) ? "" : appInfo.title.toString();
        if (appInfo.intent != null) {
            // Copied with the Intent copy constructor, so later changes to this shortcut's intent
            // leave the app's intent unchanged.
            this.intent = new Intent(appInfo.intent);
        }
        isCustomIcon = false;
        this.status = 0;
        icon = appInfo.iconBitmap;
        iconLoaded = appInfo.isIconLoaded();
        flags = appInfo.flags;
    }

    private static Bitmap loadIconFromCursor(Cursor c, Context context) {
        // Column 1 is "icon" in the projection of loadFromDatabase. Any exception, including the
        // one from a null blob, is swallowed and the result stays null, so the callers fall
        // through to the default icon.
        final byte[] data = c.getBlob(1);
        Bitmap b = null;
        try {
            Bitmap decodeBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            b = BitmapPool.createIconBitmap(decodeBitmap, context);
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Creates the default icon, scaled for the home screen.
     */
    private static Bitmap createDefaultIcon(IconCache iconCache, Context context) {
        final Bitmap bitmap = BitmapPool.createSizedIconBitmap(iconCache.getDefaultIcon(), context, 1);
        return Bitmap.createBitmap(bitmap);
    }

    /**
     * Loads the icon on first use and keeps it. isDefaultIcon is recorded so onAddToDatabase does not
     * store a default icon.
     */
    public final Bitmap getIcon(IconCache iconCache) {
        // The icon is looked up only while it is null; once it is set, later calls return it
        // without asking the cache again.
        if (icon == null) {
            icon = iconCache.getIcon(intent);
            // Records whether the cache handed back its default icon, so onAddToDatabase does not
            // store that bitmap.
            isDefaultIcon = iconCache.isDefaultIcon(icon);
        }
        return icon;
    }

    @Override
	final void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", title != null ? title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0)
                : null);
        // The code column is written only when code is non-empty; otherwise it is left out of the
        // values.
        if (!TextUtils.isEmpty(code)) {
            values.put("code", code);
        }
        if (isCustomIcon) {
            values.put("iconType", Integer.valueOf(1));
            // A custom icon stores customIcon while it exists and is not recycled, and otherwise
            // stores the current icon.
            if (customIcon != null && !customIcon.isRecycled())
                writeBitmap(values, customIcon);
            else
                writeBitmap(values, icon);
        } else {
            // A default icon is not written, so the row keeps no bitmap and a later load rebuilds
            // the icon.
            if (!isDefaultIcon) {
                writeBitmap(values, icon);
            }
            values.put("iconType", Integer.valueOf(0));
            // The package and resource names let loadFromDatabase rebuild the icon from that
            // package's resources.
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
        }
    }

    public final void loadFromDatabase(Context context, IconCache iconCache) {
        if (context != null) {
            Bitmap bitmap = null;
            final ContentResolver resolver = context.getContentResolver();
            // The projection order sets the column indexes used below: 0 iconType, 1 icon, 2
            // iconPackage, 3 iconResource, 4 intent.
            Cursor c = resolver.query(FavoritesProvider.CONTENT_URI, new String[] {
                    "iconType", "icon",
                    "iconPackage", "iconResource",
                    "intent"
            }, "_id=?", new String[] {
                    String.valueOf(id)
            }, null);
            if (null != c) {
                // If no row matches this id, the cursor is closed and the current icon is left as
                // it is.
                if (c.getCount() <= 0) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    c.moveToFirst();
                    int iconType = c.getInt(0);

                    // Type 0 tries the package resource, then the stored blob, then the default
                    // icon; type 1 uses the blob or the default; any other type goes straight to
                    // the default.
                    switch (iconType) {
                        case 0:
                            String packageName = c.getString(2);
                            String resourceName = c.getString(3);
                            PackageManager packageManager = context.getPackageManager();
                            isCustomIcon = false;
                            String className = null;
                            try {
                                Intent intentTemp =
                                        Intent.parseUri(
                                                c.getString(4), 0);
                                // The class name is used only to pick the size mode below; if the
                                // intent cannot be parsed, it stays null.
                                if (intentTemp != null && intentTemp.getComponent() != null) {
                                    ComponentName componentName = intentTemp.getComponent();
                                    if (componentName != null) {
                                        className = componentName.getClassName();
                                    }
                                }
                            } catch (URISyntaxException e) {
                            }
                            try {
                                Resources resources = packageManager
                                        .getResourcesForApplication(packageName);
                                if (resources != null) {
                                    // Because type and package are passed as null, resourceName
                                    // must be a fully qualified resource name for the lookup to
                                    // succeed.
                                    final int id = resources.getIdentifier(resourceName, null, null);
                                    bitmap = iconCache.getResourceIcon(resources, id);
                                    // Size mode 2 is used only when the intent has a component
                                    // class and the package matches the name in the condition,
                                    // ignoring case; every other icon uses mode 1.
                                    bitmap = BitmapPool.createSizedIconBitmap(
                                            bitmap,
                                            context,
                                            (null != className && "com.tuyi.tubur"
                                                    .equalsIgnoreCase(packageName)) ? 2
                                                    : 1);
                                }
                            } catch (Exception e) {
                            }
                            // Failures above are swallowed, and each fallback runs only while
                            // bitmap is still null.
                            if (null == bitmap) {
                                // load icon from DB
                                bitmap = loadIconFromCursor(c, context);
                            }
                            if (null == bitmap) {
                                // create default icon
                                bitmap = createDefaultIcon(iconCache, context);
                                // Flagged so that onAddToDatabase will not store this generated
                                // bitmap.
                                isDefaultIcon = true;
                            }
                            break;
                        case 1:
                            // load icon from DB
                            bitmap = loadIconFromCursor(c, context);
                            if (null == bitmap) {
                                // create default icon
                                bitmap = createDefaultIcon(iconCache, context);
                                // A custom icon whose blob cannot be loaded is treated as not
                                // custom, so a later save writes iconType 0 and no bitmap.
                                isCustomIcon = false;
                                isDefaultIcon = true;
                            } else {
                                isCustomIcon = true;
                            }
                            break;
                        default:
                            bitmap = createDefaultIcon(iconCache, context);
                            isDefaultIcon = true;
                            isCustomIcon = false;
                            break;
                    }
                    // The icon is replaced only when a row was found.
                    icon = bitmap;
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof ShortcutInfo) {
            final ShortcutInfo shortcutInfo = (ShortcutInfo) object;
            boolean isEqual;
            // The components are compared only when both intents and the other shortcut's
            // component are non-null; otherwise the ids alone decide. For example, two shortcuts
            // with id 7 and null intents are equal.
            isEqual = (null != shortcutInfo.intent && null != intent && null != shortcutInfo.intent
                    .getComponent()) ? shortcutInfo.intent.getComponent().equals(
                    intent.getComponent()) : true;
            return shortcutInfo.id == id && isEqual;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The id truncated to int: equal shortcuts share their id, whatever their titles.
        return (int) id;
    }

    @Override
	public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ShortcutInfo(title=").append(title == null ? "" : title.toString())
                .append(")");
        return builder.toString();
    }

}
