/*
 * Drives the home screen of a Robolectric-started Launcher by sending synthetic MotionEvents into
 * its DragLayer. It then checks the current workspace page, the cell each item occupies and, by
 * starting a second Launcher, what was saved. The private helpers find an item by its BaseItemInfo
 * code, convert views and cells into drag-layer coordinates, and pump the looper until page
 * scrolling settles. Each drag test needs the order press, long click, move, up, then idle, so the
 * drop has finished before anything is asserted. The last test uses a standalone 4x4 CellLayout to
 * pin the occupancy rules without a Launcher.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.cma.clauncher.LauncherRunner.idle;
import static com.zenlanor.cma.clauncher.LauncherRunner.start;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's views through the running Launcher: paging by swipe, moving an icon by drag,
 * the delete target, adding a system widget; and the cell rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherViewsTest {

    /** Apps for the default home screen's gallery and settings entries. */
    @Before
    public void installApps() {
        LauncherRunner.install(new ComponentName("test.gallery", "test.gallery.Main"), Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_GALLERY);
        LauncherRunner.install(new ComponentName("test.setting", "test.setting.Main"),
                android.provider.Settings.ACTION_SETTINGS, null);
    }

    /**
     * Repeats idle(16) and computeScroll while a page is moving or nextPage is not -1, and stops
     * after 100 rounds, about 1.6 s of looper time. This way a scroll that never ends fails the
     * page assertion instead of hanging the test.
     */
    private static void settle(Workspace ws) {
        for (int i = 0; i < 100 && (ws.isPageMoving() || ws.nextPage != -1); i++) {
            idle(16);
            ws.computeScroll();
        }
    }

    /**
     * Linear scan of the page's CellContainer for the first child whose tag is a BaseItemInfo
     * carrying this code. Children with other tags, such as fillers or widget views, are skipped.
     * It returns null when there is no match, which the delete test relies on to prove the item is
     * gone.
     */
    private static View findByCode(CellLayout layout, String code) {
        CellContainer c = layout.getCellContainer();
        for (int i = 0; i < c.getChildCount(); i++) {
            Object tag = c.getChildAt(i).getTag();
            if (tag instanceof BaseItemInfo && code.equals(((BaseItemInfo) tag).code)) {
                return c.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Builds one event whose down time and event time are both now, at (x, y) in drag-layer
     * coordinates, dispatches it through the whole drag layer and then recycles it.
     */
    private static void touch(DragLayer dl, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        dl.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Centre of a view, in drag layer coordinates. */
    private static int[] center(DragLayer dl, View v) {
        int[] loc = new int[2];
        dl.getLocationInDragLayer(v, loc);
        // Half the width and height are added to the view's origin; for example, a 100x80 view at
        // (40, 200) gives (90, 240).
        loc[0] += v.getWidth() / 2;
        loc[1] += v.getHeight() / 2;
        return loc;
    }

    /** Centre of cell (x, y) of layout, in drag layer coordinates. */
    private static int[] cellCenter(DragLayer dl, CellLayout layout, int x, int y) {
        int[] loc = new int[2];
        dl.getLocationInDragLayer(layout, loc);
        // Column x begins after paddingLeft plus x steps of cellWidth plus widthGap, and half a
        // cell more reaches its centre. With paddingLeft 10, cellWidth 100, widthGap 20 and x = 2
        // that is 10 + 240 + 50 = 300 from the layout's left edge; rows work the same way with the
        // height values.
        loc[0] += layout.getPaddingLeft() + x * (layout.getCellWidth() + layout.getWidthGap()) + layout.getCellWidth() / 2;
        loc[1] += layout.getPaddingTop() + y * (layout.getCellHeight() + layout.getHeightGap()) + layout.getCellHeight() / 2;
        return loc;
    }

    /** Presses the item and long-presses it, so the workspace starts dragging it. */
    private static void pickUp(Launcher launcher, View item) {
        // The down event is sent before the long click, so the gesture that the caller's later
        // moves and up continue begins at the item's centre. The drag is asserted to have started
        // before the caller moves anything.
        int[] p = center(launcher.getDragLayer(), item);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, p[0], p[1]);
        assertTrue(item.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
    }

    @Test
    public void swipeMovesOnePage() throws InterruptedException {
        Launcher launcher = start();
        Workspace ws = launcher.getWorkspace();
        // Starting on the default screen fixes the expected result at defaultScreen + 1.
        ws.setCurrentPage(Launcher.defaultScreen);
        DragLayer dl = launcher.getDragLayer();
        int y = dl.getHeight() / 3;
        int w = dl.getWidth();
        long t = SystemClock.uptimeMillis();
        dl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        // Five moves 10 ms apart step x by 15% of the width, reaching 0.75, 0.60, 0.45, 0.30 and
        // 0.15 of w. The finger therefore travels 75% of the width from right to left within 60
        // ms, a swipe toward the next page.
        for (int i = 1; i <= 5; i++) {
            dl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.15f * i), y, 0));
        }
        dl.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.15f, y, 0));
        // Waits for the snap to end, then requires exactly one page of travel, not more.
        settle(ws);
        assertEquals(Launcher.defaultScreen + 1, ws.getCurrentPage());
    }

    @Test
    public void iconDraggedToAnotherCellStaysThereAfterRestart() throws InterruptedException {
        Launcher launcher = start();
        Workspace ws = launcher.getWorkspace();
        ws.setCurrentPage(1);
        CellLayout page = ws.getCellLayoutAt(1);
        View gallery = findByCode(page, "gallery");
        int[] free = new int[2];
        // findCellForSpan writes a free 1x1 cell of page 1 into free; the assertion makes sure the
        // page has room before the drag starts.
        assertTrue(page.findCellForSpan(free, 1, 1));

        pickUp(launcher, gallery);
        int[] target = cellCenter(launcher.getDragLayer(), page, free[0], free[1]);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, target[0], target[1]);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, target[0], target[1]);
        // idle(500) lets the drop finish, after which the controller must no longer be dragging
        // and the same icon view must occupy the free cell.
        idle(500);
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(gallery, page.getChildAt(free[0], free[1]));

        // The second start() builds a new Launcher, so the cellX and cellY checked here come from
        // the stored layout rather than from the view that was moved.
        Launcher again = start();
        View moved = findByCode(again.getWorkspace().getCellLayoutAt(1), "gallery");
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) moved.getLayoutParams();
        assertEquals(free[0], lp.cellX);
        assertEquals(free[1], lp.cellY);
    }

    @Test
    public void dropOnTheDeleteTargetRemovesTheItem() throws InterruptedException {
        // a launcher left in the drawer does not keep the next one's bar hidden
        start().onClickAllAppsButton(null);
        // idle(1000) lets the first launcher finish opening the drawer before the second one is
        // started.
        idle(1000);
        Launcher launcher = start();
        Workspace ws = launcher.getWorkspace();
        ws.setCurrentPage(1);
        View setting = findByCode(ws.getCellLayoutAt(1), "setting");

        pickUp(launcher, setting);
        // idle(400) gives the bar holding the delete target time to appear after the drag begins;
        // its parent must be visible before the drop is aimed at it.
        idle(400);
        DeleteDropTarget delete = (DeleteDropTarget) launcher.findViewById(com.tuyi.tubur.R.id.delete_target);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        int[] p = center(launcher.getDragLayer(), delete);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, p[0], p[1]);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, p[0], p[1]);
        idle(500);
        // The item must be gone both from the running launcher and from a freshly started one, so
        // the removal is shown on screen and also saved.
        assertNull(findByCode(ws.getCellLayoutAt(1), "setting"));

        assertNull(findByCode(start().getWorkspace().getCellLayoutAt(1), "setting"));
    }

    @Test
    public void dropOnAFullPageKeepsTheIconInItsOwnCell() throws InterruptedException {
        Launcher launcher = start();
        Workspace ws = launcher.getWorkspace();
        ws.setCurrentPage(1);
        CellLayout page = ws.getCellLayoutAt(1);
        View gallery = findByCode(page, "gallery");
        int[] cell = new int[2];
        // Every vacant cell is filled with a plain View until findCellForSpan finds none. Only the
        // gallery's own cell stays in its hands, so the page ends up completely full.
        while (page.findCellForSpan(cell, 1, 1)) {
            View filler = new View(launcher);
            page.addViewToCellLayout(filler, -1, View.NO_ID, new CellLayout.LayoutParams(cell[0], cell[1], 1, 1), true);
        }
        pickUp(launcher, gallery);
        // Picking the gallery up frees its cell, so exactly one cell is vacant while the drag is
        // running.
        assertEquals(1, page.getVacantCellCount());
        // Cell (1, 0) is occupied, so the drop there has nowhere to go. The icon must come back
        // visible to (0, 3), and the page must be full again afterwards.
        int[] onFiller = cellCenter(launcher.getDragLayer(), page, 1, 0);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, onFiller[0], onFiller[1]);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, onFiller[0], onFiller[1]);
        idle(500);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(gallery, page.getChildAt(0, 3));
        assertEquals(0, page.getVacantCellCount());
    }

    @Test
    public void systemWidgetPickedGoesInAFreeArea() throws InterruptedException {
        Launcher launcher = start();
        Workspace ws = launcher.getWorkspace();
        ws.setCurrentPage(1);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.widgets", "com.example.widgets.Clock");
        // A 1x1 minimum size lets the widget fit into any free area of the page.
        info.minWidth = 1;
        info.minHeight = 1;
        // pickAppWidget starts the pick activity with an id in EXTRA_APPWIDGET_ID. The test reads
        // that id back, binds the fake provider to it in the shadow AppWidgetManager, and answers
        // RESULT_OK with the same id, as if the user had picked it.
        launcher.pickAppWidget();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(AppWidgetManager.getInstance(launcher)).addBoundWidget(id, info);
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle(100);

        CellContainer items = ws.getCellLayoutAt(1).getCellContainer();
        AppWidgetHostView hostView = null;
        // Keeps the last AppWidgetHostView found on page 1. Its tag must carry the bound
        // appWidgetId and a database id other than -1, which shows the widget was stored.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof AppWidgetHostView) {
                hostView = (AppWidgetHostView) items.getChildAt(i);
            }
        }
        assertNotNull(hostView);
        WidgetInfo widget = (WidgetInfo) hostView.getTag();
        assertEquals(id, widget.appWidgetId);
        assertTrue(widget.id != -1);
    }

    @Test
    public void systemShortcutCreatedGoesInAFreeCellAndIsSaved() throws InterruptedException {
        Launcher launcher = start();
        launcher.getWorkspace().setCurrentPage(1);
        // Answering the pick with an ACTION_CREATE_SHORTCUT intent that names the maker's activity
        // makes the launcher start that activity next. The test then answers it with the
        // shortcut's target intent and the name Page.
        launcher.pickShortcut();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.example.maker", "com.example.maker.Make"));
        Intent create = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.example.maker.Make", create.getComponent().getClassName());
        shadowOf(launcher).receiveResult(create, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("content://maker/1")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Page"));
        idle(100);

        CellContainer items = launcher.getWorkspace().getCellLayoutAt(1).getCellContainer();
        View page = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            Object tag = items.getChildAt(i).getTag();
            if (tag instanceof ItemInfo && "Page".equals(String.valueOf(((ItemInfo) tag).title))) {
                page = items.getChildAt(i);
            }
        }
        assertNotNull(page);
        // The saved row is looked up by its title, and its screen column must be 1, the page that
        // was current when the shortcut came back.
        Cursor c = launcher.getContentResolver().query(LauncherProvider.FAVORITE_CONTENT_URI,
                new String[] { "screen" }, "title=?", new String[] { "Page" }, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void cellRules() {
        // A bare layout with no Launcher, so only the occupancy rules are under test.
        CellLayout layout = new CellLayout(RuntimeEnvironment.getApplication());
        layout.setGridSize(4, 4);
        View big = new View(RuntimeEnvironment.getApplication());
        // A 2x2 view at (0, 0) fits, while a 1x1 view at column 4 lies outside columns 0 to 3 and
        // is refused.
        assertTrue(layout.addViewToCellLayout(big, -1, 1, new CellLayout.LayoutParams(0, 0, 2, 2), true));
        assertFalse(layout.addViewToCellLayout(new View(RuntimeEnvironment.getApplication()), -1, 2,
                new CellLayout.LayoutParams(4, 0, 1, 1), true));

        int[] cell = new int[2];
        // The first free 2x2 area is (2, 0), and 16 cells minus the 4 covered leaves 12 vacant.
        // getChildAt(1, 1) returns big because a span answers for every cell it covers, not just
        // its origin.
        assertTrue(layout.findCellForSpan(cell, 2, 2));
        assertEquals(2, cell[0]);
        assertEquals(0, cell[1]);
        assertEquals(12, layout.getVacantCellCount());
        assertEquals(big, layout.getChildAt(1, 1));
        // A 4x4 area cannot fit while any cell is taken; once big is removed all 16 cells are
        // vacant and the search succeeds.
        assertNull(layout.findNearestVacantArea(0, 0, 4, 4, null));

        layout.removeView(big);
        assertEquals(16, layout.getVacantCellCount());
        assertNotNull(layout.findNearestVacantArea(0, 0, 4, 4, null));
    }
}
