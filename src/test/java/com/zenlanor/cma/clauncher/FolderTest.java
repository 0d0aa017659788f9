/*
 * Drives folders through a real Launcher started by LauncherRunner, feeding touch events and
 * clicks to its views and checking both the views and the rows stored in FavoritesProvider or
 * ScreensProvider. The tests share one chain of steps: startLauncher installs three apps and loads
 * the home screen, addShortcut places icons on the page that was current at start, makeFolder
 * drags one icon onto another, and openFolder clicks the result. After each step that posts work,
 * settle drains the loader's worker looper and the main looper, so model writes and animations are
 * done before the asserts run. The column helper reads single stored fields by row id.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.cma.clauncher.LauncherRunner.find;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Folders through the running Launcher: made by dropping one icon on another and added to,
 * opened and closed, launched from, renamed, left by dragging an item out, and, in the drawer,
 * filled from the app list.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /**
     * Three distinct apps: A and B become the folder made by makeFolder, and C is the app added to
     * a folder later, so none of them may share a component.
     */
    private static final ComponentName A = new ComponentName("test.a", "test.a.Main");
    private static final ComponentName B = new ComponentName("test.b", "test.b.Main");
    private static final ComponentName C = new ComponentName("test.c", "test.c.Main");

    /**
     * Set fresh for every test in startLauncher; page is the page current after loading, and every
     * helper places icons on it.
     */
    private Launcher launcher;
    private Workspace workspace;
    private CellLayout page;

    @Before
    public void startLauncher() throws InterruptedException {
        // Every app must be installed before the launcher starts, so that the loader's app list,
        // which app() searches, already holds all three.
        for (ComponentName cn : new ComponentName[] { A, B, C }) {
            LauncherRunner.install(cn, null, null);
        }
        // a long press comes from a touch
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        launcher = LauncherRunner.start();
        // The workspace and its current page are read only after the load has been bound,
        // otherwise the page could still be empty.
        settle();
        workspace = launcher.getWorkspace();
        page = workspace.getCurrentCellLayout();
    }

    /** Lets the loader's worker thread and the UI thread's posts (animations included) finish. */
    private static void settle() {
        // Four rounds let work that one looper posts to the other run as well. Each idleFor
        // advances the main clock by a second, so delayed posts such as animations come due.
        for (int i = 0; i < 4; i++) {
            shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Returns the model's own AppInfo instance rather than an equal one, so tests can compare by
     * identity, as the drawer test does. It fails the test at once if the component was never
     * loaded.
     */
    private AppInfo app(ComponentName cn) {
        for (AppInfo app : launcher.getModel().allAppsList.data) {
            if (cn.equals(app.componentName)) {
                return app;
            }
        }
        throw new AssertionError(cn);
    }

    /** A shortcut of the app, stored and shown in a free cell of the current page. */
    private View addShortcut(ComponentName cn) {
        ShortcutInfo info = new ShortcutInfo(app(cn));
        info.itemType = 0;
        info.id = -1;
        int[] cell = new int[2];
        // The test fails here if no free 1x1 cell is reported; otherwise cell holds that cell's x
        // and y.
        assertTrue(page.findCellForSpan(cell, 1, 1));
        // -100L is the container passed for this page, the same value that later tests expect in a
        // row that was moved back to the desktop. The caller gets the view placed at the cell, not
        // the info.
        workspace.addApplicationShortcut(info, page, -100L, workspace.indexOfChild(page), false, cell[0], cell[1]);
        return page.getChildAt(cell[0], cell[1]);
    }

    /**
     * Converts the view's position to drag-layer coordinates and adds half its size. For example,
     * a 96x96 view at (40, 200) gives (88, 248), the point that the touch events use.
     */
    private int[] centre(View v) {
        int[] at = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(v, at);
        return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
    }

    /** Long-presses from, drags it onto to's place and lets go. */
    private void drag(View from, int[] to) {
        DragLayer layer = launcher.getDragLayer();
        int[] at = centre(from);
        // The down event goes through dispatchTouchEvent before the long click, as with a real
        // press. The drag then gets its move and drop straight from onTouchEvent at times 20 and
        // 50.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Asserting that the long click was handled makes a view that starts no drag fail here
        // rather than at some later, less clear assert.
        assertTrue(from.performLongClick());
        layer.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        layer.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, to[0], to[1], 0));
        settle();
    }

    /** B's icon dropped on A's. */
    private FolderIcon makeFolder() {
        // Both icons go on free cells of the same page. settle runs before any positions are read,
        // so the views are laid out and centre sees real widths and heights.
        View a = addShortcut(A);
        View b = addShortcut(B);
        settle();
        // A's cell is saved first because, after the drop, the view at that cell is the FolderIcon
        // that replaced A.
        int[] cell = { ((BaseItemInfo) a.getTag()).cellX, ((BaseItemInfo) a.getTag()).cellY };
        drag(b, centre(a));
        // The cast fails the test if the drop did not leave a folder in A's place.
        return (FolderIcon) page.getChildAt(cell[0], cell[1]);
    }

    private FolderIcon openFolder() {
        FolderIcon icon = makeFolder();
        launcher.onClick(icon);
        settle();
        // The open folder must be this icon's own folder; settle first lets the opening animation
        // finish.
        assertSame(icon.folder, workspace.getOpenFolder());
        return icon;
    }

    /**
     * Returns null when no row has the id, which tests use to check that a row was deleted. The
     * cursor is closed in finally even if reading it throws.
     */
    private String column(Uri uri, String column, long id) {
        Cursor c = launcher.getContentResolver().query(uri, new String[] { column }, "_id=?",
                new String[] { String.valueOf(id) }, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The container as a string, for example "-100" for the desktop, or the folder's id for an
     * item inside a folder.
     */
    private String container(long id) {
        return column(FavoritesProvider.CONTENT_URI, "container", id);
    }

    @Test
    public void droppingAnIconOnAnotherMakesAFolderAndAnAppFromTheDrawerJoinsIt() {
        FolderIcon icon = makeFolder();
        UserFolderInfo info = (UserFolderInfo) icon.info;
        assertEquals(2, info.contents.size());
        // An item inside the folder is stored with the folder's row id as its container.
        assertEquals(String.valueOf(info.id), container(info.contents.get(0).id));
        assertEquals(launcher.getString(com.tuyi.tubur.R.string.folder_name),
                column(FavoritesProvider.CONTENT_URI, "title", info.id));

        // folders don't nest
        int[] cell = { info.cellX, info.cellY };
        // A DragObject carrying a UserFolderInfo must be refused by the folder's cell, and nothing
        // is added to the folder.
        DragObject d = new DragObject();
        d.dragInfo = new UserFolderInfo();
        assertFalse(workspace.addToExistingFolderIfNecessary(page, cell, 0f, d, true));

        // the drawer hands its AppInfo; the folder keeps a new shortcut of it
        d.dragInfo = app(C);
        assertTrue(workspace.addToExistingFolderIfNecessary(page, cell, 0f, d, true));
        settle();
        // The contents grow from 2 to 3, and the new shortcut is appended last, at index 2.
        assertEquals(3, info.contents.size());
        ShortcutInfo added = info.contents.get(2);
        assertEquals(C, added.intent.getComponent());
        assertEquals(String.valueOf(info.id), container(added.id));
        // C stays in the drawer's app list after it joins the folder.
        assertTrue(launcher.getModel().allAppsList.data.contains(app(C)));
    }

    @Test
    public void aTappedFolderStaysOpenUntilTappedOutsideOrBack() {
        FolderIcon icon = openFolder();
        DragLayer layer = launcher.getDragLayer();
        // A tap at (2, height - 2), the bottom-left corner of the drag layer, lies outside the
        // open folder. Both the down and the up events are dispatched so the pair counts as a tap.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, layer.getHeight() - 2, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, layer.getHeight() - 2, 0));
        settle();
        // Closing clears the open folder, detaches the folder view from its parent and resets
        // opened on the item.
        assertNull(workspace.getOpenFolder());
        assertNull(icon.folder.getParent());
        assertFalse(icon.info.opened);

        launcher.onClick(icon);
        settle();
        assertSame(icon.folder, workspace.getOpenFolder());
        // Back closes a reopened folder in the same way.
        launcher.onBackPressed();
        settle();
        assertNull(workspace.getOpenFolder());
    }

    @Test
    public void tappingAnItemInAFolderLaunchesItsApp() {
        FolderIcon icon = openFolder();
        View item = icon.folder.getItemViews(false).get(0);
        item.performClick();
        // Robolectric records started activities instead of running them; the next one recorded
        // must be the tapped item's component.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((ShortcutInfo) item.getTag()).intent.getComponent(), started.getComponent());
    }

    @Test
    public void theNameTypedInTheFolderIsSavedAndAnEmptyOneGivesTheDefault() {
        FolderIcon icon = openFolder();
        icon.folder.nameEditText.setText("Games");
        // The done action commits the typed name to both the icon's label and the folder row's
        // title, with no settle needed before reading.
        icon.folder.onEditorAction(icon.folder.nameEditText, EditorInfo.IME_ACTION_DONE, null);
        assertEquals("Games", icon.label.getText().toString());
        assertEquals("Games", column(FavoritesProvider.CONTENT_URI, "title", icon.info.id));

        icon.folder.nameEditText.setText("");
        // An empty name saves the default folder_name string as the title.
        icon.folder.saveFolderName();
        assertEquals(launcher.getString(com.tuyi.tubur.R.string.folder_name), icon.info.title.toString());
    }

    @Test
    public void anItemDraggedOutMovesToTheDesktopAndTheFolderLeftWithOneDissolves() {
        FolderIcon icon = openFolder();
        UserFolderInfo info = (UserFolderInfo) icon.info;
        int folderX = info.cellX;
        int folderY = info.cellY;
        View item = icon.folder.getItemViews(true).get(0);
        ShortcutInfo dragged = (ShortcutInfo) item.getTag();
        // kept is whichever of the two contents is not the dragged item, found by identity.
        ShortcutInfo kept = info.contents.get(1) == dragged ? info.contents.get(0) : info.contents.get(1);
        // out of the open folder's drop area, to a free cell beside the folder's icon, and let go
        int fy = folderY;
        int fx = 0;
        // Scans along the folder's row from column 0 to the first empty cell, skipping occupied
        // cells such as the folder icon itself. For example, a folder at (0, 1) on an otherwise
        // empty row gives fx = 1.
        while (page.getChildAt(fx, fy) != null) {
            fx++;
        }
        int[] at = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, at);
        // The target is the cell's centre: with a page width of 400 and 4 columns, fx = 1 gives
        // 400 * 3 / 8 = 150, the middle of the second column. Multiplying before dividing keeps
        // integer rounding small.
        drag(item, new int[] { at[0] + page.getWidth() * (2 * fx + 1) / (2 * page.getCountX()),
                at[1] + page.getHeight() * (2 * fy + 1) / (2 * page.getCountY()) });

        assertNull(workspace.getOpenFolder());
        // The dragged item's row now has the desktop container.
        assertEquals("-100", container(dragged.id));
        // The folder's row is gone.
        assertNull(container(info.id));
        // The folder, left with one item, is replaced in its cell by the remaining item's view,
        // and that item's row also moves to the desktop.
        View left = page.getChildAt(folderX, folderY);
        assertNotNull(left);
        assertSame(kept, left.getTag());
        assertEquals("-100", container(kept.id));
    }

    @Test
    public void theAppsTickedAfterTheAddTileBecomeTheDrawerFoldersApps() {
        launcher.onClickAllAppsButton(null);
        settle();
        AppsCustomizePagedView drawer = launcher.getAppsCustomizePagedView();
        // Builds a drawer folder from A and B; settle lets it be added before the pages are
        // searched.
        drawer.createFolderFrom(new AppInfo[] { app(A), app(B) });
        settle();
        FolderIcon icon = null;
        // The search stops at the first page holding a FolderIcon. If none is found, icon stays
        // null and the click below fails.
        for (int p = 0; icon == null && p < drawer.getChildCount(); p++) {
            icon = find(drawer.getPageAt(p), FolderIcon.class, null);
        }
        launcher.onClick(icon);
        settle();
        Folder folder = icon.folder;
        // Clicking the add tile shows the app list in appListView.
        folder.onClick(folder.addIcon);
        settle();

        ListView list = find(folder.appListView, ListView.class, null);
        SelectAppAdapter adapter = (SelectAppAdapter) list.getAdapter();
        // Ticks only C's row, comparing each entry's info by identity with the model's AppInfo.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getEntry(i).info == app(C)) {
                list.performItemClick(null, i, i);
            }
        }
        // The confirm button is found by the text of the platform's ok string.
        find(folder.appListView, TextView.class, launcher.getString(android.R.string.ok)).performClick();
        settle();

        DrawerFolderInfo info = (DrawerFolderInfo) icon.info;
        // A, B and the ticked C.
        assertEquals(3, info.items.size());
        assertTrue(info.items.contains(app(C)));
        // Confirming removes the app list.
        assertNull(folder.appListView);
        // Drawer folders are stored in ScreensProvider, and C's row there takes the folder's id as
        // its container.
        assertEquals(String.valueOf(info.id), column(ScreensProvider.CONTENT_URI, "container", app(C).id));

        folder.nameEditText.setText("Games");
        folder.onEditorAction(folder.nameEditText, EditorInfo.IME_ACTION_DONE, null);
        // Unlike the desktop folder's rename, the drawer folder's title is checked only after
        // settle.
        settle();
        assertEquals("Games", column(ScreensProvider.CONTENT_URI, "title", info.id));
    }
}
