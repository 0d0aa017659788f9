/*
 * Holds the launcher's data and does its loading off the UI thread. startLoader queues a
 * LoaderTask on one shared worker thread. The task reads the favorites table into local lists,
 * swaps them into workspaceItems, appWidgets and folders under the workspaceItems lock, and posts
 * bind calls to the UI handler. On the first load it also fills allAppsList and the drawer maps in
 * FavoritesDatabase. Each posted bind first checks that its load is still current and the launcher
 * unchanged. Package broadcasts are moved to the same worker, where they change allAppsList and
 * post the differences. The static methods write item changes straight to the favorites table.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher's model. A worker thread loads the favorites table and the installed apps and
 * hands them to the launcher on the UI thread; the static methods write item changes to the
 * favorites table; package events update the app list and the launcher.
 */
public class LauncherModel extends BroadcastReceiver {
    private static final String TAG = "Launcher.Model";

    /**
     * There is one loader thread for the whole process. It is started in this static block before
     * the Handler below is made, because getLooper returns null for a thread that has not started.
     */
    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        workerThread.start();
    }
    /**
     * A Handler on one looper runs its posts one at a time. Loads, package events and unbindItems
     * therefore never overlap on this thread, and they run in the order posted.
     */
    private static final Handler worker = new Handler(workerThread.getLooper());

    /**
     * The grid size in use. It is 4 by 4 until the constructor restores a saved size or
     * GridAdjuster.autoAdjust sets a new one.
     */
    private static int cellCountX = 4;
    private static int cellCountY = 4;

    /** Apps by title, as the user reads them. */
    public static final Comparator<AppInfo> APP_COMPARATOR = new Comparator<AppInfo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo a, AppInfo b) {
            // String.valueOf turns a null title into "null" instead of throwing. The Collator
            // orders titles by the current locale's rules, not by char codes.
            return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
        }
    };

    /** Drawer items in their drawer order. */
    static final Comparator<ItemInfo> ITEM_COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            // Equal indexes return 0, and Collections.sort is stable, so such items keep their
            // current relative order.
            return a.appIndex < b.appIndex ? -1 : (a.appIndex == b.appIndex ? 0 : 1);
        }
    };

    private final LauncherApplication app;
    private final IconCache iconCache;
    /**
     * Every bind call reaches the UI thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards callbacks and loaderTask.
     */
    private final Object lock = new Object();
    /**
     * Held weakly, so the model, which lives as long as the process, does not keep a finished
     * launcher activity alive. As a result, callbacks.get() can return null.
     */
    private WeakReference<LauncherModelCallbacks> callbacks;
    private LoaderTask loaderTask;
    /**
     * Written on the worker thread and read from other threads through isAllAppsLoaded.
     */
    private volatile boolean allAppsLoaded;

    /** The drawer still waits for its first order (the all_app table was made anew). */
    boolean needsArrange;

    /** Every installed launchable activity. */
    public final AllAppsList allAppsList;

    /** What the last load bound: desktop and hotseat items, widgets and folders. */
    final ArrayList<BaseItemInfo> workspaceItems = new ArrayList<BaseItemInfo>();
    /**
     * appWidgets and folders are also guarded by locking workspaceItems, and loadWorkspace
     * replaces all three together. folders maps each folder's row id to that folder.
     */
    final ArrayList<WidgetInfo> appWidgets = new ArrayList<WidgetInfo>();
    final HashMap<Long, FolderItemBase> folders = new HashMap<Long, FolderItemBase>();

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
        this.allAppsList = new AllAppsList(iconCache);
        SharedPreferences prefs = GridAdjuster.prefs(app);
        // A size is restored only once GridAdjuster has stored one. Without the flag, the grid
        // stays 4 by 4.
        if (prefs.getBoolean("is_has_auto_adjust", false)) {
            setGridSize(prefs.getInt("cell_count_x", cellCountX), prefs.getInt("cell_count_y", cellCountY));
        }
    }

    void initialize(LauncherModelCallbacks launcherCallbacks) {
        synchronized (lock) {
            // A load already queued for an earlier target keeps running, but its posts stop
            // binding, because each compares callbacks.get() with its own target.
            callbacks = new WeakReference<LauncherModelCallbacks>(launcherCallbacks);
        }
    }

    public static Handler getWorkerHandler() {
        return worker;
    }

    public static int getCellCountX() {
        return cellCountX;
    }

    public static int getCellCountY() {
        return cellCountY;
    }

    static void setGridSize(int x, int y) {
        cellCountX = x;
        cellCountY = y;
    }

    public static int getDefaultCellCountX() {
        return 4;
    }

    public static int getDefaultCellCountY() {
        return 4;
    }

    public boolean isAllAppsLoaded() {
        return allAppsLoaded;
    }

    /** The drawer showed its apps for the first time, in their first order. */
    void onFirstBind(Launcher launcher) {
        // Once the flag file is gone, the next loadDrawer leaves needsArrange false.
        launcher.deleteFile("flag_all_app");
    }

    // ---- writing items ----

    /**
     * Stores a new item at the given place; its id is set before this returns. With notify the
     * launcher's observer hears of it (and reloads).
     */
    public static void addItemToDatabase(Context context, BaseItemInfo item, long container, int screen, int cellX,
            int cellY, boolean notify) {
        // The place is set on the item first, so onAddToDatabase writes it into the values. _id is
        // put afterwards, so the generated id overrides any _id already in the values.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // The id is taken from the provider and set on the item before the insert is attempted.
        item.id = ((LauncherApplication) context.getApplicationContext()).getItemIdProvider().generateNewId();
        values.put("_id", item.id);
        context.getContentResolver().insert(notify ? LauncherProvider.CONTENT_URI : FavoritesProvider.CONTENT_URI,
                values);
    }

    /**
     * Moves the item, storing it first when it has no row yet.
     */
    public static void addOrMoveItemInDatabase(Context context, BaseItemInfo item, long container, int screen,
            int cellX, int cellY) {
        // An id of -1 means the item has no row yet. The add path here never notifies, and neither
        // does the move path.
        if (item.id == -1) {
            addItemToDatabase(context, item, container, screen, cellX, cellY, false);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    public static void moveItemInDatabase(Context context, BaseItemInfo item, long container, int screen, int cellX,
            int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        // Besides the place, only app_index changes, taken from sortOrder; every other column
        // keeps what the table has. The item's own fields change even when no row has its id.
        values.put("app_index", item.sortOrder);
        updateItem(context, item, values);
    }

    /**
     * Writes all of the item's columns again, e.g. a folder's new title.
     */
    public static void updateItemInDatabase(Context context, BaseItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        updateItem(context, item, values);
    }

    private static void updateItem(Context context, BaseItemInfo item, ContentValues values) {
        // Rows are matched by _id, so an id that no row has updates nothing.
        context.getContentResolver().update(FavoritesProvider.CONTENT_URI, values, "_id=?",
                new String[] { String.valueOf(item.id) });
    }

    /**
     * Deletes the item's row; a folder's items go with it.
     */
    public static void deleteItemFromDatabase(Context context, BaseItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        String id = String.valueOf(item.id);
        // The folder's own row is deleted first, then every row whose container is its id. Only a
        // UserFolderInfo takes its contents with it.
        cr.delete(FavoritesProvider.CONTENT_URI, "_id=?", new String[] { id });
        if (item instanceof UserFolderInfo) {
            cr.delete(FavoritesProvider.CONTENT_URI, "container=?", new String[] { id });
        }
    }

    /**
     * The folder with the id: the one already known, else read from the table, else null.
     */
    static FolderItemBase getFolderById(Context context, HashMap<Long, FolderItemBase> folderList, long id) {
        // A folder read from the table is not put into folderList, so asking for it again reads
        // the table again.
        FolderItemBase folder = folderList.get(id);
        if (folder != null) {
            return folder;
        }
        Cursor c = context.getContentResolver().query(FavoritesProvider.CONTENT_URI,
                new String[] { "title", "container", "screen", "cellX", "cellY" }, "_id=? and itemType=?",
                new String[] { String.valueOf(id), "2" }, null);
        try {
            // Only a row of itemType 2, the type loadWorkspace builds folders from, is turned into
            // a folder. Any other id gives null.
            if (c != null && c.moveToFirst()) {
                folder = new UserFolderInfo();
                folder.id = id;
                folder.title = c.getString(0);
                folder.container = c.getLong(1);
                folder.screen = c.getInt(2);
                folder.cellX = c.getInt(3);
                folder.cellY = c.getInt(4);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return folder;
    }

    // ---- items from outside ----

    /**
     * A shortcut to the activity the intent names, or null when it isn't installed.
     */
    ShortcutInfo getShortcutInfo(PackageManager manager, Intent intent, Context context) {
        ComponentName component = intent.getComponent();
        // Only explicit intents are handled; an intent without a component gives null.
        if (component == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        try {
            ActivityInfo activity = manager.getActivityInfo(component, 0);
            // An activity the package manager does not know gives null. Otherwise the title is its
            // loaded label.
            info.title = activity.loadLabel(manager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getShortcutInfo: no activity " + component);
            return null;
        }
        info.intent = intent;
        info.itemType = 0;
        info.getIcon(iconCache);
        return info;
    }

    /**
     * The shortcut an app returned for ACTION_CREATE_SHORTCUT: its intent, name and icon (a
     * bitmap or a resource of the app; the default icon without either).
     */
    ShortcutInfo infoFromShortcutIntent(Context context, Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // When both extras are present, the bitmap extra wins over the icon resource.
        if (bitmap instanceof Bitmap) {
            info.customIcon = BitmapPool.createIconBitmap((Bitmap) bitmap, context);
            info.icon = info.customIcon;
            info.isCustomIcon = true;
        } else if (extra instanceof Intent.ShortcutIconResource) {
            info.iconResource = (Intent.ShortcutIconResource) extra;
            try {
                android.content.res.Resources resources = context.getPackageManager()
                        .getResourcesForApplication(info.iconResource.packageName);
                // resourceName is a full package:type/entry name, which getIdentifier needs when
                // no type or package is passed.
                int id = resources.getIdentifier(info.iconResource.resourceName, null, null);
                info.icon = BitmapPool.createSizedIconBitmap(iconCache.getResourceIcon(resources, id), context, 1);
            } catch (Exception e) {
                // A failed resource lookup leaves the icon null, so the default icon is used
                // below.
                Log.w(TAG, "Could not load shortcut icon: " + extra);
            }
        }
        // This also covers an intent that carried neither icon extra.
        if (info.icon == null) {
            info.icon = iconCache.getDefaultIcon();
            info.isDefaultIcon = true;
        }
        return info;
    }

    // ---- loading ----

    /**
     * Loads the favorites (and, once, the apps) on the worker thread and binds them to the
     * launcher; a load already running is stopped first.
     */
    public void startLoader(Context context, boolean isLaunching) {
        synchronized (lock) {
            // Without a live launcher, no load starts.
            if (callbacks == null || callbacks.get() == null) {
                return;
            }
            if (loaderTask != null) {
                // The old task stops at its next check. The worker runs tasks one at a time, so
                // the new task starts only after the old run returns.
                loaderTask.stopped = true;
            }
            loaderTask = new LoaderTask(callbacks.get());
            worker.post(loaderTask);
        }
    }

    public void stopLoader() {
        synchronized (lock) {
            if (loaderTask != null) {
                loaderTask.stopped = true;
            }
        }
    }

    /**
     * Lets go of what the bound items hold for the launcher's views.
     */
    public void unbindItems() {
        final ArrayList<BaseItemInfo> items;
        synchronized (workspaceItems) {
            // A copy is taken under the lock, so the worker releases a fixed list while a load may
            // replace the shared ones.
            items = new ArrayList<BaseItemInfo>(workspaceItems);
            items.addAll(appWidgets);
        }
        // This is posted to the worker, so the releases run after any load queued before them.
        worker.post(new Runnable() {
            @Override
            public void run() {
                for (BaseItemInfo item : items) {
                    item.release();
                }
            }
        });
    }

    public void dumpState() {
        Log.d(TAG, "workspaceItems=" + workspaceItems.size() + " appWidgets=" + appWidgets.size() + " folders="
                + folders.size() + " allApps=" + allAppsList.data.size() + " allAppsLoaded=" + allAppsLoaded);
    }

    private final class LoaderTask implements Runnable {
        private final LauncherModelCallbacks target;
        /**
         * Set from other threads through startLoader and stopLoader, and read on the worker
         * between phases and for each row.
         */
        volatile boolean stopped;

        LoaderTask(LauncherModelCallbacks target) {
            this.target = target;
        }

        @Override
        public void run() {
            // The priority belongs to the worker thread and persists, so it is raised for the load
            // and lowered again at the end, including when the load was stopped.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            loadWorkspace();
            // Each phase starts only while the task has not been stopped, so a stop between phases
            // skips the rest.
            if (!stopped) {
                bindWorkspace();
            }
            // Apps load once per process. allAppsLoaded stays true afterwards, so later loads bind
            // the apps already in memory.
            if (!allAppsLoaded && !stopped) {
                loadAllApps();
            }
            if (!stopped) {
                // This is posted after bindWorkspace's post, so on the UI thread the apps are
                // bound after the workspace.
                post(new Runnable() {
                    @Override
                    public void run() {
                        target.bindAllApplications();
                        target.bindCustomizeItems(FavoritesDatabase.getVisibleItems());
                    }
                });
            }
            synchronized (lock) {
                // startLoader may already have put a newer task here, so only this task's own
                // entry is cleared.
                if (loaderTask == this) {
                    loaderTask = null;
                }
            }
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }

        /** Runs r on the UI thread if this load is still current. */
        private void post(final Runnable r) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs when the post executes on the UI thread, so a stop or a new
                    // launcher after posting drops the bind.
                    if (!stopped && callbacks != null && callbacks.get() == target) {
                        r.run();
                    }
                }
            });
        }

        private void loadWorkspace() {
            final Context context = app;
            final ContentResolver cr = context.getContentResolver();
            final PackageManager manager = context.getPackageManager();
            final AppWidgetManager widgets = AppWidgetManager.getInstance(context);
            final ArrayList<Long> itemsToRemove = new ArrayList<Long>();
            // Everything is built in local lists and maps and goes into the shared fields only at
            // the end.
            final ArrayList<BaseItemInfo> items = new ArrayList<BaseItemInfo>();
            final ArrayList<WidgetInfo> widgetItems = new ArrayList<WidgetInfo>();
            final HashMap<Long, FolderItemBase> folderMap = new HashMap<Long, FolderItemBase>();
            final ArrayList<ShortcutInfo> folderItems = new ArrayList<ShortcutInfo>();

            // The getInt and getString indexes below follow this projection, so a new column must
            // be added at the end.
            Cursor c = cr.query(FavoritesProvider.CONTENT_URI, new String[] { "_id", "intent", "title", "itemType",
                    "container", "screen", "cellX", "cellY", "spanX", "spanY", "appWidgetId", "app_index", "code" },
                    null, null, null);
            // With no cursor, the shared lists keep what the last load put there.
            if (c == null) {
                return;
            }
            try {
                // A stop ends the loop early.
                while (!stopped && c.moveToNext()) {
                    long id = c.getLong(0);
                    int itemType = c.getInt(3);
                    long container = c.getLong(4);
                    BaseItemInfo item;
                    switch (itemType) {
                        case 0:
                        case 1: {
                            ShortcutInfo info = new ShortcutInfo();
                            try {
                                // A null intent string makes parseUri throw NullPointerException.
                                // Either failure marks the row for deletion.
                                info.intent = Intent.parseUri(c.getString(1), 0);
                            } catch (URISyntaxException e) {
                                itemsToRemove.add(id);
                                continue;
                            } catch (NullPointerException e) {
                                itemsToRemove.add(id);
                                continue;
                            }
                            // an app whose activity is gone goes too
                            if (itemType == 0 && !isInstalled(manager, info.intent.getComponent())) {
                                Log.d(TAG, "removing item of a missing app: " + info.intent);
                                itemsToRemove.add(id);
                                continue;
                            }
                            info.title = c.getString(2);
                            info.code = c.getString(12);
                            info.sortOrder = c.getInt(11);
                            info.id = id;
                            // Only type 1 rows read more of their own data through
                            // loadFromDatabase.
                            if (itemType == 1) {
                                info.loadFromDatabase(context, iconCache);
                            }
                            item = info;
                            // Any container other than -100 and -101 is taken as a folder id. Such
                            // items are gathered for their folders and are not added to items.
                            if (container != -100L && container != -101L) {
                                folderItems.add(info);
                            }
                            break;
                        }
                        case 2: {
                            // Rows are unique by _id, so no folder is in the map yet. Its contents
                            // are added after the loop.
                            FolderItemBase folder = folderMap.get(id);
                            if (folder == null) {
                                folder = new UserFolderInfo();
                                folderMap.put(id, folder);
                            }
                            folder.title = c.getString(2);
                            item = folder;
                            break;
                        }
                        case 4: {
                            int appWidgetId = c.getInt(10);
                            // A widget id that the AppWidgetManager no longer knows marks the row
                            // for deletion.
                            if (widgets.getAppWidgetInfo(appWidgetId) == null) {
                                Log.d(TAG, "removing widget whose provider is gone: " + appWidgetId);
                                itemsToRemove.add(id);
                                continue;
                            }
                            WidgetInfo widget = new WidgetInfo(appWidgetId);
                            widgetItems.add(widget);
                            item = widget;
                            break;
                        }
                        case 5: {
                            try {
                                // The intent column holds a class name, which is built with its
                                // no-argument constructor. A class that cannot be found, has no
                                // such constructor or is not a LauncherItemInfo marks the row for
                                // deletion.
                                item = (LauncherItemInfo) Class.forName(c.getString(1)).getDeclaredConstructor()
                                        .newInstance();
                            } catch (Exception e) {
                                Log.d(TAG, "removing built-in widget of unknown class " + c.getString(1));
                                itemsToRemove.add(id);
                                continue;
                            }
                            break;
                        }
                        default:
                            // Rows of any other type are skipped but stay in the table.
                            continue;
                    }
                    item.id = id;
                    item.itemType = itemType;
                    item.container = container;
                    item.screen = c.getInt(5);
                    item.cellX = c.getInt(6);
                    item.cellY = c.getInt(7);
                    item.spanX = c.getInt(8);
                    item.spanY = c.getInt(9);
                    // Widgets are bound only through appWidgets, and folder contents only through
                    // their folder.
                    if ((container == -100L || container == -101L) && itemType != 4) {
                        items.add(item);
                    }
                }
            } finally {
                c.close();
            }

            // folder items into their folders, in their stored order; items of a lost folder go
            for (ShortcutInfo info : folderItems) {
                // Folders are looked up among those read in this pass. For example, an item with
                // container 12 and no folder row 12 is deleted.
                FolderItemBase folder = folderMap.get(info.container);
                if (folder == null) {
                    itemsToRemove.add(info.id);
                } else {
                    folder.completeAdd(info);
                }
            }
            for (FolderItemBase folder : folderMap.values()) {
                Collections.sort(((UserFolderInfo) folder).contents, new Comparator<ShortcutInfo>() {
                    @Override
                    public int compare(ShortcutInfo a, ShortcutInfo b) {
                        // sortOrder holds the row's app_index.
                        return a.sortOrder - b.sortOrder;
                    }
                });
            }
            // The deletions run after the cursor has been closed.
            for (Long id : itemsToRemove) {
                cr.delete(FavoritesProvider.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
            }
            synchronized (workspaceItems) {
                // All three are replaced together under the lock, so readers never see a mix of
                // two loads.
                workspaceItems.clear();
                workspaceItems.addAll(items);
                appWidgets.clear();
                appWidgets.addAll(widgetItems);
                folders.clear();
                folders.putAll(folderMap);
            }
        }

        private boolean isInstalled(PackageManager manager, ComponentName component) {
            try {
                // A null component counts as not installed, so a type 0 row whose intent names no
                // component is deleted.
                return component != null && manager.getActivityInfo(component, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private void bindWorkspace() {
            final ArrayList<BaseItemInfo> items;
            final ArrayList<WidgetInfo> widgetItems;
            final HashMap<Long, FolderItemBase> folderMap;
            synchronized (workspaceItems) {
                // Snapshots are taken under the lock, so the UI thread reads them while a later
                // load may rebuild the shared lists.
                items = new ArrayList<BaseItemInfo>(workspaceItems);
                widgetItems = new ArrayList<WidgetInfo>(appWidgets);
                folderMap = new HashMap<Long, FolderItemBase>(folders);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // In one UI-thread run, the launcher receives startBinding, then the folders,
                    // the items, the widgets and finally finishBindingItems.
                    target.startBinding();
                    target.bindFolders(folderMap);
                    target.bindItems(items, 0, items.size());
                    for (WidgetInfo widget : widgetItems) {
                        target.bindAppWidget(widget);
                    }
                    target.finishBindingItems();
                }
            });
        }

        private void loadAllApps() {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            // MAIN with CATEGORY_LAUNCHER lists the activities that appear in a launcher.
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager manager = app.getPackageManager();
            List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
            synchronized (allAppsList) {
                // The list is rebuilt under the allAppsList lock, so other threads that lock it
                // never see it half filled.
                allAppsList.clear();
                for (ResolveInfo info : apps) {
                    allAppsList.add(new AppInfo(manager, info, iconCache));
                }
                // onPackageChanged reports whatever added holds after each event, so anything left
                // in added by this full load is dropped.
                allAppsList.added.clear();
                Collections.sort(allAppsList.data, APP_COMPARATOR);
            }
            // allAppsLoaded turns true only after the drawer is read, and onPackageChanged ignores
            // events until then.
            loadDrawer();
            allAppsLoaded = true;
        }

        /**
         * The drawer's items from the all_app table into FavoritesDatabase: the apps of
         * allAppsList, in their folders. Rows of apps that are gone are deleted; apps the table
         * doesn't have yet go after the last item, by name, marked new unless the table is new.
         */
        private void loadDrawer() {
            final Context context = app;
            final ContentResolver cr = context.getContentResolver();
            final HashMap<ComponentName, AppInfo> apps = new HashMap<ComponentName, AppInfo>();
            synchronized (allAppsList) {
                for (AppInfo info : allAppsList.data) {
                    apps.put(info.componentName, info);
                }
            }
            // These maps belong to FavoritesDatabase and are refilled in place.
            final Map<Long, ItemInfo> items = FavoritesDatabase.getItemMap();
            final HashMap<Long, FolderItemBase> drawerFolders = FavoritesDatabase.getFolderInfoMap();
            items.clear();
            drawerFolders.clear();
            final ArrayList<AppInfo> folderApps = new ArrayList<AppInfo>();
            // This stays true only when the all_app table has no rows, and in that case no app is
            // marked as a new install.
            boolean tableIsNew = true;
            Cursor c = cr.query(ScreensProvider.CONTENT_URI, new String[] { "_id", "package_name", "class_name",
                    "title", "app_index", "item_type", "hide", "container", "is_classify_folder", "is_new_install" },
                    null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        tableIsNew = false;
                        long id = c.getLong(0);
                        ItemInfo item;
                        // Rows with item_type 1 are drawer folders. All other rows are apps,
                        // matched to an installed app by package and class name.
                        if (c.getInt(5) == 1) {
                            DrawerFolderInfo folder = new DrawerFolderInfo();
                            folder.title = c.getString(3);
                            folder.isDefault = c.getInt(8) == 1;
                            drawerFolders.put(id, folder);
                            item = folder;
                        } else {
                            // remove takes each matched app out of apps, so what remains after the
                            // loop are installed apps the table lacks. A null column becomes
                            // "null", which matches no app.
                            AppInfo info = apps.remove(new ComponentName(String.valueOf(c.getString(1)),
                                    String.valueOf(c.getString(2))));
                            if (info == null) {
                                // The app is no longer installed, so its row is deleted.
                                cr.delete(ScreensProvider.getItemUri(id), null, null);
                                continue;
                            }
                            info.isHidden = c.getInt(6) == 1;
                            info.isNewInstall = c.getInt(9) == 1;
                            item = info;
                        }
                        item.id = id;
                        item.appIndex = c.getInt(4);
                        item.container = c.getLong(7);
                        // -200 is the drawer's top level. Any other container is a folder id, and
                        // those apps are placed once all folder rows are known.
                        if (item.container == -200L) {
                            items.put(id, item);
                        } else {
                            folderApps.add((AppInfo) item);
                        }
                    }
                } finally {
                    c.close();
                }
            }
            // an app whose folder is gone shows at the top level
            for (AppInfo info : folderApps) {
                FolderItemBase folder = drawerFolders.get(info.container);
                if (folder != null) {
                    ((DrawerFolderInfo) folder).items.add(info);
                } else {
                    // Only the in-memory container changes; the row keeps its old value.
                    info.container = -200L;
                    items.put(info.id, info);
                }
            }
            for (FolderItemBase folder : drawerFolders.values()) {
                // Folder contents are ordered by title, while the top level keeps its app_index
                // order.
                Collections.sort(((DrawerFolderInfo) folder).items, APP_COMPARATOR);
            }
            ArrayList<AppInfo> added = new ArrayList<AppInfo>(apps.values());
            // For example, if the table has A and B and the installed apps are A and C, B's row
            // was deleted above and C is appended here.
            Collections.sort(added, APP_COMPARATOR);
            for (AppInfo info : added) {
                // Each new app takes an index after the last stored item, so new apps land after
                // every existing item, in name order.
                info.appIndex = FavoritesDatabase.getNextAppIndex(context) + 1;
                info.isNewInstall = !tableIsNew;
                FavoritesDatabase.insertItem(context, info, false);
            }
            // This is true while the flag_all_app file exists; onFirstBind deletes that file.
            needsArrange = context.getFileStreamPath("flag_all_app").exists();
        }
    }

    // ---- package events ----

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        // A package broadcast without data names no package, so it is ignored.
        if (intent.getData() == null) {
            return;
        }
        // For package:com.example.app, the scheme-specific part is com.example.app.
        final String packageName = intent.getData().getSchemeSpecificPart();
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // An update sends REMOVED and then ADDED, both with EXTRA_REPLACING. The first is dropped
        // here, and the second goes to updatePackage below.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && replacing) {
            // the ADDED that follows updates it
            return;
        }
        // Broadcasts arrive on the UI thread. The work runs on the worker, after any load queued
        // before it.
        worker.post(new Runnable() {
            @Override
            public void run() {
                onPackageChanged(context, action, packageName, replacing);
            }
        });
    }

    private void onPackageChanged(Context context, String action, String packageName, boolean replacing) {
        // Events before the first app load are dropped, because that load reads the installed apps
        // as they are at that time.
        if (!allAppsLoaded) {
            return;
        }
        final ArrayList<AppInfo> added;
        final ArrayList<AppInfo> removed;
        final ArrayList<AppInfo> modified;
        synchronized (allAppsList) {
            // ADDED with EXTRA_REPLACING falls through to updatePackage, as does CHANGED.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                allAppsList.removePackage(packageName);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                allAppsList.addPackage(context, packageName);
            } else {
                allAppsList.updatePackage(context, packageName);
            }
            // The lists are copied and then cleared, so each change is reported only once.
            added = new ArrayList<AppInfo>(allAppsList.added);
            removed = new ArrayList<AppInfo>(allAppsList.removed);
            modified = new ArrayList<AppInfo>(allAppsList.modified);
            allAppsList.added.clear();
            allAppsList.removed.clear();
            allAppsList.modified.clear();
            // The list is sorted by title again after the change.
            Collections.sort(allAppsList.data, APP_COMPARATOR);
        }
        // Without a launcher, the change stays only in allAppsList.
        final LauncherModelCallbacks target = callbacks != null ? callbacks.get() : null;
        if (target == null) {
            return;
        }
        // Only a removal that is not part of an update reaches this point as REMOVED, so it counts
        // as permanent.
        final boolean permanent = Intent.ACTION_PACKAGE_REMOVED.equals(action);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A bind is also dropped when the launcher has changed since posting.
                if (callbacks == null || callbacks.get() != target || target.setLoadOnResume()) {
                    // a paused launcher loads everything again when it resumes
                    return;
                }
                // Removals are bound before additions and modifications.
                if (!removed.isEmpty()) {
                    target.bindAppsRemoved(removed, permanent);
                }
                // When one event both adds and modifies apps, a single bindAppsChanged call
                // carries both lists instead of two separate calls.
                if (!added.isEmpty() && !modified.isEmpty()) {
                    target.bindAppsChanged(added, modified);
                } else if (!added.isEmpty()) {
                    target.bindAppsAdded(added);
                } else if (!modified.isEmpty()) {
                    target.bindAppsUpdated(modified);
                }
            }
        });
    }
}
