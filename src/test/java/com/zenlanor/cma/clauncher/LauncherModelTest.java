/*
 * Checks LauncherModel and the launcher's providers without an activity. setUp installs three
 * apps, each answering one intent besides its launcher entry, and a Recorder takes the launcher's
 * place as the model's callbacks, logging what is bound. startLauncher initializes the shared
 * model with a new Recorder and runs the loader, and idle drains the worker looper and then the
 * main looper, so loading and binding finish before the asserts. Several tests call startLauncher
 * twice to see what survives a reload, and others query FavoritesProvider rows directly to check
 * what the model wrote.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The launcher's data: the first run's default layout in 000.db, the model loading and binding
 * it, changes kept across a restart, and package events.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    /**
     * DIALER answers ACTION_DIAL, and the other two answer ACTION_MAIN with the calculator or
     * calendar category. The first-run test expects the "dial" row's intent to name DIALER.
     */
    private static final ComponentName DIALER = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
    private static final ComponentName CALC = new ComponentName("com.example.calc", "com.example.calc.Calc");
    private static final ComponentName CALENDAR = new ComponentName("com.example.cal", "com.example.cal.Month");

    /**
     * One model per test run. Every Recorder is attached to app.model, so a second startLauncher
     * reloads the same model rather than a new one.
     */
    private LauncherApplication app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
        // Installed before any test touches the provider, so the first-run layout already finds
        // these apps. The first test queries rows without ever starting the loader.
        LauncherRunner.install(DIALER, Intent.ACTION_DIAL, null);
        LauncherRunner.install(CALC, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
        LauncherRunner.install(CALENDAR, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
    }

    /** What the model tells the launcher. */
    static final class Recorder implements LauncherModelCallbacks {
        /**
         * log keeps the order of the calls, and bound holds only the latest binding, because
         * startBinding clears it, so a reload does not keep the first load's items.
         */
        final ArrayList<String> log = new ArrayList<String>();
        final ArrayList<BaseItemInfo> bound = new ArrayList<BaseItemInfo>();
        HashMap<Long, FolderItemBase> folders;
        LauncherModel model;

        public boolean setLoadOnResume() { return false; }
        /**
         * Reports page 1 as the current screen.
         */
        public int getCurrentWorkspaceScreen() { return 1; }
        public void startBinding() { log.add("startBinding"); bound.clear(); }
        /**
         * Only the batch slice from start, inclusive, to end, exclusive, is recorded.
         */
        public void bindItems(ArrayList<BaseItemInfo> items, int start, int end) { bound.addAll(items.subList(start, end)); }
        /**
         * The folders map from the last binding, keyed by folder id.
         */
        public void bindFolders(HashMap<Long, FolderItemBase> f) { folders = f; }
        public void finishBindingItems() { log.add("finishBindingItems"); }
        public void bindAppWidget(WidgetInfo info) { }
        public void bindAllApplications() { log.add("bindAllApplications"); }
        /**
         * Sizes and flags are logged as strings, so tests can look for entries such as "added 1"
         * or "removed 1 true".
         */
        public void bindAppsAdded(ArrayList<AppInfo> apps) { log.add("added " + apps.size()); }
        public void bindAppsUpdated(ArrayList<AppInfo> apps) { log.add("updated " + apps.size()); }
        public void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent) { log.add("removed " + apps.size() + " " + permanent); }
        public void bindAppsChanged(ArrayList<AppInfo> added, ArrayList<AppInfo> updated) { log.add("changed"); }
        public void bindCustomizeItems(ArrayList<ItemInfo> items) { }
        public boolean isAppsCustomizeState() { return false; }
    }

    /** A launcher (re)starting: the model loads and binds to its end. */
    private Recorder startLauncher() {
        // initialize registers the callbacks before startLoader, so the whole binding reaches this
        // Recorder; idle then runs the load to its end.
        Recorder launcher = new Recorder();
        launcher.model = app.model;
        app.model.initialize(launcher);
        app.model.startLoader(app, true);
        idle();
        return launcher;
    }

    /**
     * The worker looper runs first, so results it posts to the main looper run in the same call.
     * This is a single pass, which is why the package test calls idle twice.
     */
    private static void idle() {
        shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by item code and casts to ShortcutInfo, so the code must belong to a shortcut.
     * Returns null when no such item is bound.
     */
    private static ShortcutInfo find(Recorder launcher, String code) {
        for (BaseItemInfo item : launcher.bound) {
            if (code.equals(item.code)) {
                return (ShortcutInfo) item;
            }
        }
        return null;
    }

    /**
     * The first folder in bind order, or null once none is bound.
     */
    private static UserFolderInfo folder(Recorder launcher) {
        for (BaseItemInfo item : launcher.bound) {
            if (item instanceof UserFolderInfo) {
                return (UserFolderInfo) item;
            }
        }
        return null;
    }

    @Test
    public void firstRunFillsTheDatabaseFromTheDefaultWorkspace() {
        Cursor c = app.getContentResolver().query(FavoritesProvider.CONTENT_URI,
                new String[] { "container", "screen", "intent", "itemType", "_id" }, "code=?",
                new String[] { "dial" }, null);
        assertTrue(c.moveToFirst());
        // The "dial" row has container -101 and screen 0.
        assertEquals(-101L, c.getLong(0));
        assertEquals(0, c.getInt(1));
        assertTrue(c.getString(2).contains(DIALER.flattenToShortString()));
        c.close();

        // the tools folder keeps its two installed apps and the latest-apps shortcuts; the others are left out
        c = app.getContentResolver().query(FavoritesProvider.CONTENT_URI, new String[] { "_id" }, "itemType=2",
                null, null);
        // Exactly one row has itemType 2. Its id is then used as the container of the four rows
        // inside it.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        long folderId = c.getLong(0);
        c.close();
        c = app.getContentResolver().query(FavoritesProvider.CONTENT_URI, new String[] { "_id" }, "container=?",
                new String[] { String.valueOf(folderId) }, null);
        assertEquals(4, c.getCount());
        c.close();
    }

    @Test
    public void loaderBindsTheSavedItemsAndTheApps() {
        Recorder launcher = startLauncher();

        // startBinding comes first, and the items finish binding before the app list is bound.
        assertEquals("startBinding", launcher.log.get(0));
        assertTrue(launcher.log.indexOf("finishBindingItems") < launcher.log.indexOf("bindAllApplications"));
        ShortcutInfo allApps = find(launcher, "allapp");
        assertEquals(-101L, allApps.container);
        assertEquals(0, allApps.itemType);
        UserFolderInfo folder = folder(launcher);
        assertEquals(4, folder.contents.size());
        assertEquals(folder, launcher.folders.get(folder.id));
        boolean calc = false;
        // CALC must be in the app list with an intent naming its own component.
        for (AppInfo info : launcher.model.allAppsList.data) {
            calc |= CALC.equals(info.componentName) && info.intent.getComponent().equals(CALC);
        }
        assertTrue(calc);
    }

    @Test
    public void addedAndDeletedItemsAreKeptAfterARestart() {
        Recorder launcher = startLauncher();
        // Builds a shortcut from an intent naming CALC and stores it at container -100, screen 0,
        // cell (1, 1). The stored id is compared after the reload.
        ShortcutInfo added = launcher.model.getShortcutInfo(app.getPackageManager(),
                new Intent().setComponent(CALC), app);
        LauncherModel.addItemToDatabase(app, added, -100L, 0, 1, 1, false);
        // Deletes the folder bound by the first load.
        LauncherModel.deleteItemFromDatabase(app, folder(launcher));

        launcher = startLauncher();
        boolean found = false;
        for (BaseItemInfo item : launcher.bound) {
            found |= item.id == added.id && item.screen == 0 && item.cellX == 1 && item.cellY == 1;
        }
        assertTrue(found);
        assertNull(folder(launcher));
        // No itemType 0 row may keep a positive container, the kind of container that folder
        // contents hold, so the folder's items went with it.
        Cursor c = app.getContentResolver().query(FavoritesProvider.CONTENT_URI, null, "itemType=0 and container>0",
                null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    /** A shortcut whose icon is a resource of an app keeps that resource through a reload and a save. */
    @Test
    public void resourceIconOfAShortcutStaysAResourceIcon() {
        // A row written straight to the provider, with iconType 0 and iconResource naming a
        // drawable of this app, so its icon comes from a resource.
        ContentValues values = new ContentValues();
        values.put("_id", app.getItemIdProvider().generateNewId());
        values.put("itemType", 1);
        values.put("container", -100L);
        values.put("screen", 0);
        values.put("code", "res-icon");
        values.put("intent", new Intent().setComponent(CALC).toUri(0));
        values.put("iconType", 0);
        values.put("iconPackage", app.getPackageName());
        values.put("iconResource", app.getPackageName() + ":drawable/folder_add_btn");
        app.getContentResolver().insert(FavoritesProvider.CONTENT_URI, values);

        // Loads the row, finds it by code and writes it back; the stored iconType must still be 0.
        LauncherModel.updateItemInDatabase(app, find(startLauncher(), "res-icon"));
        Cursor c = app.getContentResolver().query(FavoritesProvider.CONTENT_URI, new String[] { "iconType" },
                "code=?", new String[] { "res-icon" }, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        c.close();
    }

    /** Equal items find each other in a hash set, whatever their hidden flag or shortcut title. */
    @Test
    public void equalItemsMeetInAHashSet() {
        // ItemInfo equality must ignore isHidden, and ShortcutInfo equality must ignore the title.
        // A set lookup succeeds only if equals and hashCode agree on this.
        ItemInfo shown = new ItemInfo();
        ItemInfo hidden = new ItemInfo();
        shown.id = hidden.id = 7;
        shown.title = hidden.title = "Calc";
        hidden.isHidden = true;
        assertTrue(new HashSet<ItemInfo>(Arrays.asList(shown)).contains(hidden));
        ShortcutInfo calc = new ShortcutInfo();
        ShortcutInfo renamed = new ShortcutInfo();
        calc.id = renamed.id = 7;
        calc.intent = renamed.intent = new Intent().setComponent(CALC);
        calc.title = "Calc";
        renamed.title = "Calculator";
        assertTrue(new HashSet<ShortcutInfo>(Arrays.asList(calc)).contains(renamed));
    }

    @Test
    public void onlyNotifyingWritesWakeTheObserver() {
        long id = app.getItemIdProvider().generateNewId();
        final int[] changes = new int[1];
        // Observes LauncherProvider.CONTENT_URI together with its descendants, counting every
        // change notified under it.
        app.getContentResolver().registerContentObserver(LauncherProvider.CONTENT_URI, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("itemType", 1);
        // A direct provider insert wakes the observer no times.
        Uri row = app.getContentResolver().insert(FavoritesProvider.CONTENT_URI, values);
        assertEquals(0, changes[0]);

        ShortcutInfo info = new ShortcutInfo();
        // addItemToDatabase with true as its last argument notifies exactly once.
        LauncherModel.addItemToDatabase(app, info, -100L, 0, 0, 0, true);
        assertEquals(1, changes[0]);
        // The first delete of the inserted row removes it; the second finds nothing and returns 0.
        assertEquals(1, app.getContentResolver().delete(row, null, null));
        assertEquals(0, app.getContentResolver().delete(row, null, null));
    }

    @Test
    public void installedAndRemovedAppsUpdateTheDrawerAndTheHomeScreen() {
        Recorder launcher = startLauncher();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        LauncherRunner.install(mail, Intent.ACTION_MAIN, null);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", mail.getPackageName(),
                null)));
        // CALC is removed from the package manager before its broadcast, so the model sees the
        // package as already gone.
        pm.removePackage(CALC.getPackageName());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", CALC.getPackageName(),
                null)));
        // The second pass runs work that the first pass's broadcast handling queued on the other
        // looper.
        idle();
        idle();
        assertTrue(launcher.log.contains("added 1"));
        assertTrue(launcher.log.contains("removed 1 true"));
        boolean hasMail = false;
        for (AppInfo info : launcher.model.allAppsList.data) {
            assertFalse(CALC.equals(info.componentName));
            hasMail |= mail.equals(info.componentName);
        }
        assertTrue(hasMail);

        launcher = startLauncher();
        // After a reload the folder holds 3 of its 4 shortcuts, the CALC one having been dropped,
        // while the "dial" shortcut remains.
        assertEquals(3, folder(launcher).contents.size());
        assertNotNull(find(launcher, "dial"));
    }
}
