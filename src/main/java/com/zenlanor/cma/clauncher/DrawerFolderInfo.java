/*
 * Holds a drawer folder's apps in a plain list and fills FolderItemBase's hooks: prepareUpdate
 * throws for any item that is not an AppInfo, applyAdd and applyRemove change the list, and
 * getItemCount reports its size.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

import java.util.ArrayList;

public final class DrawerFolderInfo extends FolderItemBase {
    public ArrayList<AppInfo> items;

    public DrawerFolderInfo() {
        items = new ArrayList<AppInfo>();
        // Type 1 marks a folder; FavoritesDatabase puts type-1 items in its folder map and
        // getVisibleItems casts them to this class.
        itemType = 1;
        spanY = 1;
    }

    @Override
    protected final int getItemCount() {
        return items.size();
    }

    @Override
    final void onAddToDatabase(ContentValues values) {
        // This always throws, so a drawer folder can't be saved through onAddToDatabase.
        throw new RuntimeException("DrawerFolderInfo doesn't support the method");
    }

    @Override
    protected final void prepareUpdate(BaseItemInfo info) {
        if (!(info instanceof AppInfo)) {
            throw new IllegalArgumentException("DrawerFolderInfo's item type must be ApplicationInfo");
        }
    }

    @Override
    protected final void applyAdd(BaseItemInfo info) {
        items.add((AppInfo) info);
    }

    @Override
    protected final void applyRemove(BaseItemInfo info) {
        items.remove((AppInfo) info);
    }
}
