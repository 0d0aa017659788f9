/*
 * Declares the calls the model makes on the launcher to hand over loaded workspace items, folders,
 * widgets and changes to the app list, and to read launcher state such as the current workspace
 * screen and whether the drawer is showing.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the model tells the launcher, always on the UI thread.
 */
public interface LauncherModelCallbacks {
    boolean setLoadOnResume();

    int getCurrentWorkspaceScreen();

    void startBinding();

    void bindItems(ArrayList<BaseItemInfo> shortcuts, int start, int end);

    void bindFolders(HashMap<Long, FolderItemBase> folders);

    void finishBindingItems();

    void bindAppWidget(WidgetInfo info);

    void bindAllApplications();

    void bindAppsAdded(ArrayList<AppInfo> apps);

    void bindAppsUpdated(ArrayList<AppInfo> apps);

    void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent);

    void bindAppsChanged(ArrayList<AppInfo> added, ArrayList<AppInfo> updated);

    void bindCustomizeItems(ArrayList<ItemInfo> items);

    boolean isAppsCustomizeState();
}
