/*
 * Links the folder's app picker to the drawer. It updates the picker's count label, and on confirm
 * it compares the chosen apps with the folder's original list and hands the difference to
 * AppsCustomizePagedView.absorbIntoFolder. Both cancel and confirm close the picker through the
 * folder.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;
import java.util.Iterator;

final class FolderEditCallback implements AppSelectionListener {
    final Folder folder;
    private final String format;
    private final ArrayList originalItems;

    FolderEditCallback(Folder folder, String format, ArrayList originalItems) {
        this.folder = folder;
        this.format = format;
        this.originalItems = originalItems;
    }

    @Override
    public final void onCancel() {
        this.folder.closeAppList();
    }

    @Override
    public final void onCountChanged(int checkedCount, int totalCount) {
        // format receives the checked and total counts, so a format of "%d/%d" with 3 and 10 gives
        // "3/10".
        this.folder.appListView.setCountText(String.format(this.format, new
                Object[]{Integer.valueOf(checkedCount), Integer.valueOf(totalCount)}));
    }

    @Override
    public final void onConfirm(ArrayList<AppInfo> items) {
        // Picked apps missing from originalItems become additions, and originals no longer picked
        // become removals, both found through equals; original [A, B] with chosen [B, C] gives add
        // [C] and remove [A].
        ArrayList addList = new ArrayList();
        Iterator<AppInfo> it = items.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = it.next();
            if (!this.originalItems.contains(appInfo)) {
                addList.add(appInfo);
            }
        }
        ArrayList removeList = new ArrayList();
        it = this.originalItems.iterator();
        while (it.hasNext()) {
            AppInfo appInfo2 = (AppInfo) it.next();
            if (!items.contains(appInfo2)) {
                removeList.add(appInfo2);
            }
        }
        // When nothing changed the drawer isn't touched and only the picker closes.
        if (addList.size() > 0 || removeList.size() > 0) {
            this.folder.launcher.getAppsCustomizePagedView().absorbIntoFolder(this.folder, addList, removeList);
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
