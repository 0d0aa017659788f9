package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Sort apps in a specific way. Apps listed in a brand specific asset come first,
 * followed by the remaining apps of one group, the "hot" apps and the rest.
 */
public final class AppOrderSorter {
    
    private Context context;
    
    protected int rows = 4;
    protected int columns = 4;
    
    public AppOrderSorter(Context context, int rows, int columns) {
        this.context = context;
        this.rows = rows;
        this.columns = columns;
    }
     
    /**
     * Find an unplaced application by package name.
     * 
     * @param name package name to look for
     * @param apps apps to search
     * @return the matching app or null
     */
    private static ItemInfo findAppByName(String name, ArrayList<AppInfo> apps) {
        // Skips apps already placed, which are marked by isPlaceholder. The first exact
        // package-name match wins.
        ItemInfo result = null;
        for (AppInfo item : apps) {
            if (item.isPlaceholder)
                continue;

            final String packageName = item.getPackageName();
            if (null != packageName && packageName.equals(name)) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * Read application sort list from asset dir "allAppSort". 
     * 
     * @param assetName name of the asset file
     * @return the lines of the file, or null if it could not be opened
     */
    private ArrayList<String> readSortList(String assetName) {
        // Returns null if the asset cannot be opened. If reading fails midway, the lines read so
        // far are returned. Blank lines are kept as entries.
        AssetManager assetManager = context.getAssets();
        InputStream stream = null;
        InputStreamReader inputReader = null;
        BufferedReader reader = null;

        ArrayList<String> result = null;
        String line = null;

        try {
            stream = assetManager.open("allAppSort/" + assetName);
            inputReader = new InputStreamReader(stream);
            reader = new BufferedReader(inputReader);

            result = new ArrayList<String>();

            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (IOException e) {
            Log.e("app", "read allAppSort/" + assetName + " error", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
               
            }
        }

        return result;
    }
    
    /**
     * Find first unplaced application item 
     * 
     * @param apps apps to search
     * @return the first unplaced app or null
     */
    private static ItemInfo findFirstUnplaced(ArrayList<AppInfo> apps) {

        ItemInfo result = null;
        for (AppInfo item : apps) {
            if (item.isPlaceholder)
                continue;
            result = item;
            break;
        }

        return result;
    }

    /**
     * Sort apps in special order.
     * 
     * @param items the items to sort in place
     * @return true if the apps have been sorted and false otherwise
     */
    public final boolean sortApps(ArrayList<ItemInfo> items) {
        // Sorts only when there are more items than rows*columns and none has itemType 1,
        // isPlaceholder or isLoading. Example: a 4x4 grid needs at least 17 items. Otherwise false
        // is returned and items are untouched.
        final int size = items.size();
        boolean isChanged = false;
        boolean isDataReady = false;
        if (items.size() > rows * columns) {
            isDataReady = true;
            for (int i = 0; i < items.size(); i++) {
                final ItemInfo item = items.get(i);
                // Placement marks set by an earlier sort stay on the items, so a second call on
                // the same items returns false.
                if (item.itemType == 1 || item.isPlaceholder
                        || item.isLoading) {
                    isDataReady = false;
                    break;
                }
            }
        }

        if (isDataReady) { // apps are fully loaded, start to sort

            String[] filter = null;
            ArrayList<ItemInfo> apps = new ArrayList<ItemInfo>(size);
            ArrayList<AppInfo> userApps = new ArrayList<AppInfo>();
            ArrayList<AppInfo> systemApps = new ArrayList<AppInfo>();
            for (int i = 0; i < size; i++) {
                final AppInfo item = (AppInfo) items.get(i);

                // Apps with bit 0 of flags clear go to systemApps, and only that group is
                // sorted by the comparator. The others keep their original order.
                final boolean isSystemApp = (item.flags & 1) == 0;
                if (isSystemApp) {
                    systemApps.add(item);
                } else {
                    userApps.add(item);
                }
            }
            Collections.sort(systemApps, LauncherModel.APP_COMPARATOR);
            Log.i("app", "brand=" + android.os.Build.BRAND + " model="
                    + android.os.Build.MODEL);
            String model = android.os.Build.BRAND;
            String sortAssetName = "default";
            // The brand picks the asset name. Any other brand uses "default".
            if ("samsung".equalsIgnoreCase(model)) {
                sortAssetName = "samsung";
            } else if ("Xiaomi".equalsIgnoreCase(model)) {
                sortAssetName = "Xiaomi";
            } else if ("Lenovo".equalsIgnoreCase(model)) {
                sortAssetName = "Lenovo";
            }
            ArrayList<String> sortList = readSortList(sortAssetName);
            if (sortList != null && sortList.size() > 0) {
                for (int i = 0; i < sortList.size(); i++) {
                    final String packageName = sortList.get(i);
                    ItemInfo app = null;
                    // A line like "a|b" lists alternatives; b is used only if a is not found.
                    if (packageName.indexOf("|") != -1) {
                        filter = packageName.split("\\|");
                        for (int j = 0; j < filter.length; j++) {
                            app = findAppByName(filter[j], userApps);
                            if (null != app) {
                                break;
                            }
                        }
                    } else {
                        app = findAppByName(packageName, userApps);
                    }
                    if (null != app) {
                        app.isPlaceholder = true;
                    }
                    // An unmatched line still adds null, reserving a slot that is filled later.
                    apps.add(app);
                    // After the first rows lines, rows empty slots are inserted when columns >= 5.
                    // Example: rows 4, columns 5 gives four listed apps followed by four empty
                    // slots.
                    if (i == rows - 1 && columns >= 5) { // if columns >= 5, add empty slots after the first entries
                        for (int j = 0; j < rows; j++) {
                            apps.add(null);
                        }
                    }
                }

            }

            // if there are some remaining, just add them to empty slot in
            // apps..
            for (int i = 0; i < apps.size(); i++) {
                ItemInfo next = apps.get(i);
                if (next == null) {
                    // Empty slots are filled from userApps first, then systemApps, in
                    // list order.
                    ItemInfo filler = findFirstUnplaced(userApps);
                    if (filler == null)
                        filler = findFirstUnplaced(systemApps);
                    if (filler == null) // nothing left to fill the slot, keep the original order
                        return isChanged;
                    filler.isPlaceholder = true;
                    apps.set(i, filler);
                }
            }
            
          // userApps not named in the sort list follow, in their original order.
          for (ItemInfo application : userApps) {
              if (!application.isPlaceholder)
                  apps.add(application);
          }
            
            // Hot apps found among systemApps come next, in file order. isLoading keeps the
            // last loop from adding them twice.
            sortList = readSortList("hot");
            for (int i = 0; i < sortList.size(); i++) {
                final String packageName = sortList.get(i);
                ItemInfo app = findAppByName(packageName, systemApps);
                if (null != app) {
                    app.isLoading = true;
                    apps.add(app);
                }
            }
            for (ItemInfo application : systemApps) {
                if (!application.isPlaceholder && !application.isLoading)
                    apps.add(application);
            }

            // The list is replaced in place only once every slot is filled.
            items.clear();
            items.addAll(apps);
            isChanged = true;
        }

        return isChanged;
    }
}
