/*
 * Implements FolderItemBase's hooks over a list of ShortcutInfo: prepareUpdate rejects any other
 * kind of item, applyAdd and applyRemove change contents, and getItemCount reports its size.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * A desktop folder whose children are shortcuts, the mirror of DrawerFolderInfo.
 */
public final class UserFolderInfo extends FolderItemBase {
    public final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    public UserFolderInfo() {
        // Every UserFolderInfo is created with item type 2.
        itemType = 2;
    }

    @Override
    protected final int getItemCount() {
        return contents.size();
    }

    @Override
    protected final void prepareUpdate(BaseItemInfo info) {
        if (!(info instanceof ShortcutInfo)) {
            // Any item that is not a ShortcutInfo throws here.
            throw new IllegalArgumentException("UserFolderInfo's item type must be ShortcutInfo");
        }
    }

    @Override
    protected final void applyAdd(BaseItemInfo info) {
        contents.add((ShortcutInfo) info);
    }

    @Override
    protected final void applyRemove(BaseItemInfo info) {
        // remove drops the first equal element; an item that is not present leaves contents
        // unchanged.
        contents.remove(info);
    }
}
