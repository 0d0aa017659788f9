/*
 * Keeps a static in-memory cache of launcher items keyed by id, plus a map of folders, and mirrors
 * changes to ScreensProvider through a ContentResolver. Most writes are posted as runnables to
 * LauncherModel's worker handler, so the cache changes at once while the database catches up
 * later. The list readers set batching while they walk itemsById; adds and removes made meanwhile
 * are queued by recordPendingChange and applied by flushPendingChanges after the walk. The readers
 * return lists sorted by LauncherModel.ITEM_COMPARATOR.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FavoritesDatabase {
    /**
     * A ConcurrentHashMap, whose iterators don't throw when the map changes during a walk; the
     * batching queue still defers this class's own changes during the readers' walks.
     */
    private static final Map<Long, ItemInfo> itemsById = new ConcurrentHashMap<>();
    /**
     * Filled by insertItem for type-1 items and pruned by removeItemFromDatabase; getFolderInfoMap
     * returns it as-is, and batching doesn't cover it.
     */
    private static final HashMap<Long, FolderItemBase> folderInfosById = new HashMap<>();
    /**
     * Set by getVisibleItems, getAllItems and getAppItems for the length of their walk; while it
     * is true, recordPendingChange queues changes instead of letting callers touch itemsById.
     */
    static boolean batching;

    /**
     * Queued changes; flushPendingChanges applies adds first, then removes.
     */
    static ArrayList<ItemInfo> pendingAdds = new ArrayList<ItemInfo>();
    static ArrayList<ItemInfo> pendingRemoves = new ArrayList<ItemInfo>();

    /**
     * Returns the appIndex of the last item in ITEM_COMPARATOR order, or the table's
     * MAX(app_index) when the cache is empty. It returns that index itself and does not add one.
     */
    public static int getNextAppIndex(Context context) {
        ArrayList<ItemInfo> list = getAllItems();
        int maxIndex;
        if (list.size() == 0) {
            maxIndex = queryMaxAppIndex(context);
        } else {
            maxIndex = list.get(list.size() - 1).appIndex;
        }
        return maxIndex;
    }

    /**
     * Returns the live map, not a copy; changes made through it skip the batching queue.
     */
    public static Map<Long, ItemInfo> getItemMap() {
        return itemsById;
    }

    /**
     * Deletes the row right away on the calling thread, unlike removeItemFromDatabase, and leaves
     * both caches untouched; any exception is logged and swallowed.
     */
    static void deleteItemById(Context context, long itemId) {
        try {
            ContentResolver cr = context.getContentResolver();
            cr.delete(ScreensProvider.getItemUri(itemId), null, null);
        } catch (Exception e) {
            Log.e("app", "deleteItemFromDatabaseByidImmediately " + itemId + " error", e);
        }
    }

    /**
     * Writes values to the item's row on the worker thread through UpdateItemRunnable. When
     * persist is true it also syncs the cache: an item in container -200 is added if missing, and
     * an item in any other container is removed, both queued instead while batching is set.
     */
    static void saveItemValues(Context context, ContentValues values, ItemInfo item, boolean persist) {
        final long itemId = item.id;
        Uri uri = ScreensProvider.getItemUri(itemId);
        final ContentResolver cr = context.getContentResolver();
        if (persist) {
            if (item.container == -200L) {
                // containsKey keeps an already-cached object in place instead of swapping in this
                // one, and nothing is queued for it.
                if (!itemsById.containsKey(itemId) && !recordPendingChange(item, true)) {
                    itemsById.put(itemId, item);
                }
            } else {
                if (!recordPendingChange(item, false)) {
                    itemsById.remove(itemId);
                }
            }
        }

        final UpdateItemRunnable updater = new UpdateItemRunnable(cr, uri, values, item);

        LauncherModel.getWorkerHandler().post(updater);
    }

    public static void addItem(Context context, ItemInfo item) {
        insertItem(context, item, true);
    }

    /**
     * Changes item.container in memory before the write, then saves container and app_index; the
     * async argument is passed to saveItemValues as persist, so with true the cache follows the
     * -200 rule.
     */
    public static void moveItemToContainer(Context context, ItemInfo item, long container, boolean async) {
        ContentValues values = new ContentValues();
        item.container = container;
        values.put("app_index", item.appIndex);
        values.put("container", item.container);
        saveItemValues(context, values, item, async);
    }


    /**
     * Always overwrites item.id with a fresh id from the application's ItemIdProvider, caches the
     * item and inserts a row. With sync true the insert is posted to the worker handler; with
     * false it runs inline on the calling thread.
     */
    public static void insertItem(Context context, ItemInfo item, boolean sync) {
        ContentValues values = new ContentValues();
        values.put("app_index", item.appIndex);
        values.put("title", (String) item.title);
        values.put("item_type", item.itemType);
        values.put("container", item.container);
        // New rows start visible and unclassified, with hide and is_classify_folder both 0.
        values.put("hide", 0);
        values.put("is_classify_folder", 0);
        // Only itemType 0 is cast to AppInfo; its component fills package_name and class_name.
        if (item.itemType == 0) {
            ComponentName componentName = ((AppInfo) item).componentName;
            values.put("package_name", componentName.getPackageName());
            values.put("class_name", componentName.getClassName());
            values.put("is_new_install", ((AppInfo) item).isNewInstall ? 1 : 0);
        }

        item.id = ((LauncherApplication) context.getApplicationContext()).getItemIdProvider().generateNewItemId();
        values.put("_id", item.id);

        // If the fresh id is already cached, nothing is cached or written and only an error is
        // logged.
        if (itemsById.containsKey(item.id)) {
            Log.e("app", "Error: ItemInfo id (" + item.id + ") passed to addItemToDatabaseForAllApp already exists." + item.toString(), null);
        } else {
            if (!recordPendingChange(item, true)) {
                itemsById.put(item.id, item);
            }
            // Folders go into folderInfosById directly, even while batching.
            if (item.itemType == 1) {
                folderInfosById.put(item.id, (FolderItemBase) item);
            }
            // Insert into the database
            ContentResolver cr = context.getContentResolver();
            final ItemInsertRunnable insertRunnable = new ItemInsertRunnable(cr, values);
            if (sync) {
                LauncherModel.getWorkerHandler().post(insertRunnable);
            } else {
                insertRunnable.run();
            }
        }
    }

    public static void updateNewInstallFlag(Context context, AppInfo item) {
        ContentValues values = new ContentValues();
        values.put("is_new_install", (item.isNewInstall ? 1 : 0));
        // persist is false here, so only is_new_install is written and the cache is left alone.
        saveItemValues(context, values, item, false);
    }

    public static void saveItemList(Context context, ArrayList<ItemInfo> reorderItems) {
        // A null or empty list posts nothing; otherwise the list, an empty ContentValues and the
        // resolver go to BatchSaveRunnable on the worker handler.
        if (reorderItems != null && reorderItems.size() != 0) {
            ContentValues values = new ContentValues();
            final ContentResolver cr = context.getContentResolver();
            BatchSaveRunnable batchSaveRunnable = new BatchSaveRunnable(reorderItems, values,
                    cr);
            LauncherModel.getWorkerHandler().post(batchSaveRunnable);
        }
    }

    /**
     * Posts one HideItemsRunnable carrying hide = 1 or 0 for all the given apps; an empty list
     * posts nothing.
     */
    public static void hideAppItems(Context context, ArrayList<AppInfo> items, boolean isHide) {
        if (items.size() != 0) {
            ContentValues values = new ContentValues();
            values.put("hide", isHide ? 1 : 0);
            HideItemsRunnable updateRunnable = new HideItemsRunnable(items, context, values);
            LauncherModel.getWorkerHandler().post(updateRunnable);
        }
    }

    /**
     * Queries synchronously on the calling thread. It returns true when at least one row has this
     * package and class, and false when none does or the cursor is null.
     */
    public static boolean isAppInDatabase(Context context, String packageName, String className) {
        boolean found = false;
        Cursor cursor = context.getContentResolver().query(ScreensProvider.CONTENT_URI,
                new String[]{BaseColumns._ID},
                "package_name=? and class_name=?",
                new String[]{packageName, className}, null);
        if (cursor != null) {
            // The count is read before close, so a failing close can't change the result.
            boolean isEmpty = cursor.getCount() == 0;
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isEmpty) {
                found = true;
            }
        }
        return found;
    }

    // While the item map is being iterated, changes are queued instead of applied; returns true if queued.
    private static boolean recordPendingChange(ItemInfo item, boolean isAdd) {
        if (batching) {
            if (isAdd) {
                pendingAdds.add(item);
            } else {
                pendingRemoves.add(item);
            }
        }
        return batching;
    }

    /**
     * Reads MAX(app_index) from the provider; the 300 default is kept only when the cursor is null
     * or has no first row.
     */
    private static int queryMaxAppIndex(Context context) {
        int maxIndex = 300;
        Cursor cursor = context.getContentResolver().query(ScreensProvider.CONTENT_URI,
                new String[]{"MAX(app_index)"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxIndex = cursor.getInt(0);
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maxIndex;
    }

    public static HashMap<Long, FolderItemBase> getFolderInfoMap() {
        return folderInfosById;
    }

    /**
     * Drops the item from the caches and posts an ItemDeleteTask for its row. A folder leaves
     * folderInfosById at once and itemsById unless batching; any other item leaves itemsById only
     * when its container is -200, the rule saveItemValues caches by.
     */
    public static void removeItemFromDatabase(Context context, ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        Uri uri = ScreensProvider.getItemUri(item.id);
        if (item.itemType == 1) {
            folderInfosById.remove(item.id);
            if (!recordPendingChange(item, false)) {
                itemsById.remove(item.id);
            }
        } else {
            if (item.container == -200L) {
                if (!recordPendingChange(item, false)) {
                    itemsById.remove(item.id);
                }
            }
        }
        final ItemDeleteTask task = new ItemDeleteTask(cr, uri, item);
        LauncherModel.getWorkerHandler().post(task);
    }

    /**
     * Packs the whole list into a Bundle under app_list with start_index 0 and posts a
     * BulkInsertRunnable to the worker handler.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void updateItemsBatch(Context context, ArrayList<ItemInfo> items) {
        final ContentResolver contentResolver = context.getContentResolver();
        Bundle args = new Bundle();
        args.putSerializable("app_list", items);
        args.putInt("start_index", 0);
        final BulkInsertRunnable task = new BulkInsertRunnable(contentResolver, args);
        LauncherModel.getWorkerHandler().post(task);
    }

    /**
     * Builds the sorted list shown to the user. Hidden non-folder items are skipped, each folder
     * loses its hidden apps from its own items list in place, and folders left empty are skipped.
     * For example, a folder of A (hidden) and B is kept with only B, while a folder of hidden apps
     * alone is emptied and left out.
     */
    public static ArrayList<ItemInfo> getVisibleItems() {
        ArrayList<ItemInfo> list = new ArrayList<ItemInfo>(itemsById.size());
        FavoritesDatabase.batching = true;
        Collection<ItemInfo> items = itemsById.values();
        for (ItemInfo item : items) {
            if (item.itemType == 1) {
                DrawerFolderInfo folderInfo = (DrawerFolderInfo) item;
                if (folderInfo.items.size() == 0) {
                    continue;
                }
                // Holds the list's lock while pruning, so code that synchronizes on the same list
                // never sees it half-pruned.
                synchronized (((DrawerFolderInfo) item).items) {
                    Iterator<AppInfo> iterator = folderInfo.items.iterator();
                    while (iterator.hasNext()) {
                        AppInfo appInfo = iterator.next();
                        if (appInfo.isHidden) {
                            iterator.remove();
                        }
                    }
                }

                if (folderInfo.items.size() == 0) {
                    continue;
                }
            } else if (item.isHidden) {
                continue;
            }

            list.add(item);
        }
        // Changes queued during the walk are applied only now, so the returned list shows the map
        // as it was during the walk.
        FavoritesDatabase.batching = false;
        FavoritesDatabase.flushPendingChanges();
        Collections.sort(list, LauncherModel.ITEM_COMPARATOR);
        return list;
    }

    /**
     * Copies every cached item, folders included, inside the same batching bracket as
     * getVisibleItems.
     */
    public static ArrayList<ItemInfo> getAllItems() {
        ArrayList<ItemInfo> list = new ArrayList<ItemInfo>(itemsById.size());
        FavoritesDatabase.batching = true;
        Collection<ItemInfo> items = itemsById.values();
        for (ItemInfo item : items) {
            list.add(item);
        }

        FavoritesDatabase.batching = false;
        FavoritesDatabase.flushPendingChanges();
        Collections.sort(list, LauncherModel.ITEM_COMPARATOR);
        return list;
    }

    /**
     * Like getAllItems, but it skips type-1 folders and casts every other item to AppInfo, hidden
     * ones included.
     */
    public static ArrayList<AppInfo> getAppItems() {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>(itemsById.size());
        FavoritesDatabase.batching = true;
        Collection<ItemInfo> items = itemsById.values();
        for (ItemInfo item : items) {
            if (item.itemType != 1) {
                list.add((AppInfo) item);
            }
        }
        FavoritesDatabase.batching = false;
        FavoritesDatabase.flushPendingChanges();
        Collections.sort(list, LauncherModel.ITEM_COMPARATOR);
        return list;
    }

    /**
     * Returns the largest folder appIndex, or 0 when there are no folders or none is above 0;
     * folders at 5, 12 and 7 give 12.
     */
    public static int getMaxFolderIndex() {
        int maxIndex = 0;
        Collection<FolderItemBase> items = folderInfosById.values();
        Iterator<FolderItemBase> iterator = items.iterator();
        while (iterator.hasNext()) {
            FolderItemBase folderBase = iterator.next();
            int tempIndex = folderBase.appIndex;
            if (maxIndex < tempIndex) {
                maxIndex = tempIndex;
            }
        }
        return maxIndex;
    }

    /**
     * Adds run before removes, so an item that was both added and removed during one walk ends up
     * out of the map. Each loop copies and clears its queue before applying it, and repeats until
     * the queue is empty.
     */
    private static void flushPendingChanges() {
        ArrayList<ItemInfo> todo = FavoritesDatabase.pendingAdds;
        while (todo.size() > 0) {
            // Process all queued adds
            ArrayList<ItemInfo> infos = (ArrayList<ItemInfo>) todo.clone();
            todo.clear();
            final int N = infos.size();
            for (int i = 0; i < N; i++) {
                ItemInfo item = infos.get(i);
                itemsById.put(item.id, item);
            }
        }

        todo = FavoritesDatabase.pendingRemoves;
        while (todo.size() > 0) {
            ArrayList<ItemInfo> infos = (ArrayList<ItemInfo>) todo.clone();
            todo.clear();

            final int N = infos.size();
            for (int i = 0; i < N; i++) {
                ItemInfo item = infos.get(i);
                itemsById.remove(item.id);
            }
        }
    }
}
