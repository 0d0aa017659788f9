package com.zenlanor.cma.clauncher;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the result of the app picker opened from a folder.
 */
final class FolderEditCallback implements AppSelectionListener {
    final Folder folder;
    private final String format;
    private final ArrayList originalItems;

    FolderEditCallback(Folder folder, String str, ArrayList arrayList) {
        this.folder = folder;
        this.format = str;
        this.originalItems = arrayList;
    }

    @Override
    public final void onReset() {
        this.folder.closeAppList();
    }

    @Override
    public final void onItemMoved(int index, int to) {
        // The two numbers fill the format in order.
        this.folder.appListView.setCountText(String.format(this.format, new
                Object[]{Integer.valueOf(index), Integer.valueOf(to)}));
    }

    @Override
    public final void onItemsLoaded(ArrayList<AppInfo> items) {
        ArrayList arrayList = new ArrayList();
        Iterator<AppInfo> it = items.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = it.next();
            if (!this.originalItems.contains(appInfo)) {
                arrayList.add(appInfo);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        it = this.originalItems.iterator();
        while (it.hasNext()) {
            AppInfo appInfo2 = (AppInfo) it.next();
            if (!items.contains(appInfo2)) {
                arrayList2.add(appInfo2);
            }
        }
        if (arrayList.size() > 0 || arrayList2.size() > 0) {
            this.folder.launcher.getAppsCustomizePagedView().absorbIntoFolder(this.folder, arrayList, arrayList2);
        }
        this.folder.closeAppList();
    }

    @Override
    public final void onItemAdded(AppInfo appInfo) {
    }

    @Override
    public final void onDataChanged() {
    }
}
