package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * Callbacks for changes to the selectable app data.
 */
public interface AppSelectionListener {

    void onDataChanged();
    void onItemAdded(AppInfo item);
    void onItemsLoaded(ArrayList<AppInfo> apps);
    void onReset();
    void onItemMoved(int fromPosition, int toPosition);
}
