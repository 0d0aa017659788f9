/*
 * Runs the real Launcher under Robolectric with nine test apps installed beforehand, and checks
 * the all-apps drawer in two places: the icons laid out on its pages and the rows saved in
 * ScreensProvider. Each test opens the drawer through openDrawer, acts through the Launcher, the
 * drag layer or a broadcast, and then calls settle, so the model's worker thread and the main
 * looper finish before anything is read. The names are shuffled and mixed in case, so a correct
 * result shows sorting by collation rather than by install order. mine drops any apps the
 * environment brings, so the comparisons see only this test's apps.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.cma.clauncher.LauncherRunner.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The all-apps drawer, run from the Launcher: open, launch, sort, hide. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Given out of order and with a lowercase "alpha", so the drawer's order must not come from
     * install order or from a case-sensitive comparison.
     */
    private static final String[] NAMES = { "Delta", "alpha", "Charlie", "Bravo", "Echo", "Foxtrot", "Golf",
            "Hotel", "India" };
    /**
     * The same nine names in collation order, which ignores case.
     */
    private static final List<String> BY_NAME = Arrays.asList("alpha", "Bravo", "Charlie", "Delta", "Echo",
            "Foxtrot", "Golf", "Hotel", "India");
    private Launcher launcher;
    private AppsCustomizePagedView drawer;

    /**
     * For example, "Delta" becomes package test.delta with activity test.delta.Main. The label is
     * set on the object LauncherRunner.install returns.
     */
    private static void install(String label) {
        String pkg = "test." + label.toLowerCase();
        LauncherRunner.install(new ComponentName(pkg, pkg + ".Main"), null, null).nonLocalizedLabel = label;
    }

    /**
     * Three rounds, each running the worker looper and then two seconds of main-looper time, so
     * work that passes from worker to main and back again can finish.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Before
    public void installApps() {
        for (String name : NAMES) {
            install(name);
        }
    }

    /** Starts the launcher and taps its all-apps button. */
    private void openDrawer() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
        launcher.onClickAllAppsButton(null);
        settle();
        drawer = launcher.getAppsCustomizePagedView();
    }

    /** The titles of the drawer's icons, page by page, row by row. */
    private List<String> shown() {
        List<String> titles = new ArrayList<String>();
        // Pages are the drawer's children, and cells are read row by row, left to right, skipping
        // empty ones, so the list follows reading order.
        for (int p = 0; p < drawer.getChildCount(); p++) {
            PagedViewCellLayout page = (PagedViewCellLayout) drawer.getPageAt(p);
            for (int y = 0; y < page.getCellCountY(); y++) {
                for (int x = 0; x < page.getCellCountX(); x++) {
                    View v = page.getItemAt(x, y);
                    if (v != null) {
                        titles.add(String.valueOf(((ItemInfo) v.getTag()).title));
                    }
                }
            }
        }
        return titles;
    }

    /** The titles of list that belong to the apps this test installed. */
    private static List<String> mine(List<String> list) {
        List<String> result = new ArrayList<String>();
        for (String title : list) {
            // Aardvark is the app installedAppJoinsAfterTheLastItem adds later, so it is kept as
            // well.
            if (Arrays.asList(NAMES).contains(title) || "Aardvark".equals(title)) {
                result.add(title);
            }
        }
        return result;
    }

    private List<String> savedOrder(String selection) {
        List<String> titles = new ArrayList<String>();
        // Rows are sorted by app_index, so the result can be compared with shown(). selection
        // picks which rows, for example item_type=0 or hide=1.
        Cursor c = launcher.getContentResolver().query(ScreensProvider.CONTENT_URI,
                new String[] { "title" }, selection, null, "app_index");
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        return titles;
    }

    @Test
    public void drawerShowsEveryInstalledAppByName() {
        openDrawer();
        List<String> launchable = new ArrayList<String>();
        // Every launchable activity, not only this test's, sorted with the default Collator: the
        // drawer must show exactly this list in exactly this order.
        for (ResolveInfo info : launcher.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            launchable.add(String.valueOf(info.loadLabel(launcher.getPackageManager())));
        }
        java.util.Collections.sort(launchable, java.text.Collator.getInstance());
        assertEquals(launchable, shown());
        assertEquals(BY_NAME, mine(shown()));
        // The first opening also writes the order it shows.
        assertEquals(shown(), savedOrder("item_type=0"));
        launcher.onBackPressed();
        settle();
        assertTrue(launcher.isWorkspaceState());
        assertEquals(View.GONE, launcher.appsCustomizeHost.getVisibility());
    }

    @Test
    public void tappingAnIconStartsItsApp() {
        openDrawer();
        // Cell (1,0) of the first page is second in name order, which is Bravo.
        View icon = ((PagedViewCellLayout) drawer.getPageAt(0)).getItemAt(1, 0);
        icon.performClick();
        settle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("test.bravo", "test.bravo.Main"), started.getComponent());
    }

    @Test
    public void bottomMenuSortsByInstallTimeAndSavesTheOrder() {
        openDrawer();
        AppsCustomizeHost host = launcher.appsCustomizeHost;
        host.getBottomMenu().show();
        find(host, TextView.class, launcher.getString(com.tuyi.tubur.R.string.all_app_menu_sort)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class, null);
        // Picks the choice at index 1 of the sort dialog.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        settle();
        // the drawer met the apps by name at the first run, so the last met comes first
        List<String> expected = new ArrayList<String>(BY_NAME);
        java.util.Collections.reverse(expected);
        assertEquals(expected, mine(shown()));
        assertEquals(expected, mine(savedOrder("item_type=0")));
    }

    /** The sort dialog's builder, told to reset its checked choice, shows none checked. */
    @Test
    public void resetCheckedItemLeavesNoChoiceChecked() {
        openDrawer();
        // Item 1 is asked for as checked, and then resetCheckedItem is called before create.
        Dialog dialog = new com.zenlanor.cma.DialogBuilder(launcher).setSingleChoiceItems(1, null)
                .resetCheckedItem().create();
        dialog.show();
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class, null);
        assertEquals(ListView.INVALID_POSITION, choices.getCheckedItemPosition());
    }

    @Test
    public void hiddenAppLeavesTheDrawerAndStaysHidden() {
        openDrawer();
        assertTrue(launcher.showPrivacyView(true));
        settle();
        ListView apps = find(launcher.findViewById(com.tuyi.tubur.R.id.privacy), ListView.class, null);
        assertNotNull(apps);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            // Selects Charlie's entry by clicking its position in the list.
            if ("Charlie".contentEquals(((SelectAppEntry) apps.getAdapter().getItem(i)).info.title)) {
                apps.performItemClick(null, i, i);
            }
        }
        // Confirms with the privacy panel's button labelled with the platform's ok string.
        find(launcher.findViewById(com.tuyi.tubur.R.id.privacy), TextView.class, launcher.getString(android.R.string.ok))
                .performClick();
        settle();
        assertFalse(shown().contains("Charlie"));
        // The hidden app stays in the store, marked hide=1, rather than being deleted.
        assertEquals(Arrays.asList("Charlie"), savedOrder("hide=1"));
    }

    /** A newly installed app goes after the drawer's last item, marked new, and is stored. */
    @Test
    public void installedAppJoinsAfterTheLastItem() {
        openDrawer();
        install("Aardvark");
        // The broadcast names the package with the package: scheme, as the system's own does.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "test.aardvark", null)));
        settle();
        List<String> titles = shown();
        assertEquals("Aardvark", titles.get(titles.size() - 1));
        // Only the app added now carries isNewInstall; every app present at the first load must
        // not.
        for (AppInfo app : launcher.getModel().allAppsList.data) {
            assertEquals("Aardvark".contentEquals(app.title), app.isNewInstall);
        }
        List<String> saved = savedOrder("item_type=0");
        assertEquals("Aardvark", saved.get(saved.size() - 1));
    }

    /** An update that gives an app a second activity keeps the app and adds the new one. */
    @Test
    public void updatedAppStaysAndItsNewActivityJoins() {
        openDrawer();
        // A second activity in an existing package, announced with PACKAGE_CHANGED rather than
        // ADDED.
        LauncherRunner.install(new ComponentName("test.echo", "test.echo.Second"), null, null).nonLocalizedLabel = "Echo2";
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.fromParts("package", "test.echo", null)));
        settle();
        assertTrue(shown().contains("Echo"));
        assertTrue(shown().contains("Echo2"));
    }

    private View icon(int x, int y) {
        return ((PagedViewCellLayout) drawer.getPageAt(0)).getItemAt(x, y);
    }

    private int[] center(View v) {
        int[] loc = new int[2];
        // Coordinates are relative to the drag layer, which is what receives the touch events.
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        return new int[] { loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2 };
    }

    private static MotionEvent event(int action, int[] at) {
        // Every event has downTime and eventTime 0, so the drag is driven by position alone.
        return MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
    }

    /** Long-presses from, moves to to and waits there, and lets go. */
    private void drag(View from, int[] to) {
        DragLayer layer = launcher.getDragLayer();
        // The DOWN goes through onInterceptTouchEvent first, so the layer has a touch start before
        // onLongClick begins the drag.
        layer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, center(from)));
        assertTrue(drawer.onLongClick(from));
        // the drawer's first reorder waits 700 ms on the wall clock, then its icons move
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
        // The sleep passes the real time, and the idle that follows runs what was posted for it. A
        // second MOVE at the same spot and 500 ms more then come before the finger lifts.
        try {
            Thread.sleep(750);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layer.onTouchEvent(event(MotionEvent.ACTION_UP, to));
        settle();
    }

    /** The drag point is the dragged icon's centre, 12 dp above the finger: aim below it. */
    private int[] aim(View over, int dx) {
        int[] c = center(over);
        float density = launcher.getResources().getDisplayMetrics().density;
        // For example, at density 2 a dx of 30 moves 60 px right, and the 12 dp offset is 24 px
        // down.
        return new int[] { c[0] + (int) (dx * density), c[1] + (int) (12 * density) };
    }

    @Test
    public void draggingAnIconToAnotherCellSavesTheNewOrder() {
        openDrawer();
        // beside Golf's centre, not on it: the icons make room instead of making a folder
        drag(icon(0, 1), aim(icon(2, 1), 30));
        // Rows hold four icons, so Echo at (0,1) takes Golf's cell at (2,1), and Foxtrot and Golf
        // each move one place back.
        List<String> expected = Arrays.asList("alpha", "Bravo", "Charlie", "Delta", "Foxtrot", "Golf", "Echo",
                "Hotel", "India");
        assertEquals(expected, mine(shown()));
        assertEquals(expected, mine(savedOrder("item_type=0 AND container=-200")));

        // The page is the last and only partly filled: a second reorder on it is saved as well.
        drag(icon(0, 0), aim(icon(2, 0), 30));
        // alpha at (0,0) takes Charlie's cell, and Bravo and Charlie each move one place forward.
        expected = Arrays.asList("Bravo", "Charlie", "alpha", "Delta", "Foxtrot", "Golf", "Echo", "Hotel", "India");
        assertEquals(expected, mine(shown()));
        assertEquals(expected, mine(savedOrder("item_type=0 AND container=-200")));
    }

    @Test
    public void droppingAnAppOnAnAppMakesADrawerFolder() {
        openDrawer();
        // With dx 0 the drop lands on Golf's centre and the two merge. Echo leaves (0,1), Foxtrot
        // moves up, and the folder that replaces Golf ends at (1,1).
        drag(icon(0, 1), aim(icon(2, 1), 0));
        View folder = icon(1, 1);
        assertTrue(folder instanceof FolderIcon);
        List<String> inFolder = new ArrayList<String>();
        for (AppInfo app : ((DrawerFolderInfo) ((FolderIcon) folder).info).items) {
            inFolder.add(String.valueOf(app.title));
        }
        java.util.Collections.sort(inFolder);
        assertEquals(Arrays.asList("Echo", "Golf"), inFolder);
        // the app dropped on comes first
        assertEquals(Arrays.asList("Golf", "Echo"), savedOrder("item_type=0 AND container!=-200"));
    }

    @Test
    public void draggingAnIconToHomeAddsAShortcutThere() {
        openDrawer();
        View echo = icon(0, 1);
        DragLayer layer = launcher.getDragLayer();
        layer.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, center(echo)));
        assertTrue(drawer.onLongClick(echo));
        settle();
        // The to-home target becomes visible once the long press has started the drag.
        View toHome = launcher.findViewById(com.tuyi.tubur.R.id.to_home_drop_target);
        assertEquals(View.VISIBLE, toHome.getVisibility());
        int[] target = center(toHome);
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, target));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hovering a second over the to-home target switches the launcher to the workspace.
        assertTrue(launcher.isWorkspaceState());
        // Drops halfway down the layer, at the target's x.
        int[] home = { target[0], layer.getHeight() / 2 };
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, home));
        layer.onTouchEvent(event(MotionEvent.ACTION_UP, home));
        settle();
        // A single favorites row whose intent names test.echo/.Main shows that the shortcut was
        // stored.
        Cursor c = launcher.getContentResolver().query(LauncherProvider.FAVORITE_CONTENT_URI,
                new String[] { "title" }, "intent LIKE ?", new String[] { "%test.echo/.Main%" }, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** At the first run a long list takes the order of assets/allAppSort: the brand's apps first. */
    @Test
    public void firstRunPutsTheListedAppsFirst() {
        // Eleven extra apps, Zulua to Zuluk, bring this test's apps to 21 together with the
        // camera.
        for (int i = 0; i < 11; i++) {
            install("Zulu" + (char) ('a' + i));
        }
        String pkg = "com.android.camera";
        // Labelled with "Zz", so a sort by name would put it last; finding it fourth shows that
        // the listed order won.
        LauncherRunner.install(new ComponentName(pkg, pkg + ".Main"), null, null).nonLocalizedLabel = "Zzcamera";
        openDrawer();
        // the fourth line of the list names the camera; the slots before it take the others in order
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie", "Zzcamera"), shown().subList(0, 4));
        // The first run saves this mixed order too, not only the displayed one.
        assertEquals(shown(), savedOrder("item_type=0"));
    }
}
