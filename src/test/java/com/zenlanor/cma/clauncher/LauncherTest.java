/*
 * Starts Launcher as the system would, with a HOME intent on a fresh data directory, and checks
 * the first screen, what a restart or recreate keeps, how HOME resets open views and pages, and
 * where typed keys go. setUp installs three apps, resets ShortcutManager's records and calls
 * start, which builds the activity through an ActivityController kept in a field so tests can
 * pause, destroy, recreate or send new intents. idle drains both loopers and draws the window in
 * every round. find locates views by the code in their item tag, or by class.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.ShortcutManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

/**
 * Launcher as the system starts it: HOME on a fresh data directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest {
    private static final ComponentName DIALER = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
    private static final ComponentName CALC = new ComponentName("com.example.calc", "com.example.calc.Calc");
    private static final ComponentName CALENDAR = new ComponentName("com.example.cal", "com.example.cal.Month");

    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        LauncherRunner.install(DIALER, Intent.ACTION_DIAL, null);
        LauncherRunner.install(CALC, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
        LauncherRunner.install(CALENDAR, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
        // a new process: the launcher's records are read from this data directory
        ShortcutManager.getInstance().reset();
        start();
    }

    private static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    private void start() {
        // setup drives the activity through create, start and resume until it is visible; idle
        // then lets the loader finish.
        controller = Robolectric.buildActivity(Launcher.class, home()).setup();
        launcher = controller.get();
        idle();
    }

    /** Lets the loader thread and the UI thread (with its animations and page scrolls) run out. */
    private void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Drawing into a 1x1 bitmap forces a draw pass, so work started while drawing also
            // runs within the loop.
            launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** The first view under root whose tag is an item with the code, or of the class. */
    private static View find(View root, String code, Class<?> kind) {
        Object tag = root.getTag();
        // When kind is given, only the class counts and code is ignored; otherwise code must be
        // non-null. The search is depth-first and the first match wins.
        if (kind != null ? kind.isInstance(root)
                : tag instanceof BaseItemInfo && code.equals(((BaseItemInfo) tag).code)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), code, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsTheDefaultScreen() {
        Workspace workspace = launcher.getWorkspace();
        // The first run shows 3 pages, with page 1 current.
        assertEquals(3, workspace.getChildCount());
        assertEquals(1, workspace.getCurrentPage());
        assertNotNull(find(launcher.hotseat, "dial", null));
        assertNotNull(find(launcher.hotseat, "allapp", null));
        View page = workspace.getChildAt(1);
        FolderIcon folder = (FolderIcon) find(page, null, FolderIcon.class);
        // The folder on page 1 holds 4 items, and the same page holds a CmaWidgetHostView.
        assertEquals(4, ((UserFolderInfo) folder.getTag()).contents.size());
        assertNotNull(find(page, null, CmaWidgetHostView.class));
    }

    @Test
    public void firstStartShowsEachItemInTheCellItsRowHolds() {
        // An extra idle lets any later layout pass settle before the cells are compared.
        idle();
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup cells = ((CellLayout) workspace.getChildAt(i)).getCellContainer();
            for (int j = 0; j < cells.getChildCount(); j++) {
                View view = cells.getChildAt(j);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
                // Each view's row is found through its tag's id, and the stored cellX and cellY
                // must equal the view's layout cell.
                Cursor c = launcher.getContentResolver().query(FavoritesProvider.CONTENT_URI,
                        new String[] { "cellX", "cellY" }, "_id=?",
                        new String[] { String.valueOf(((BaseItemInfo) view.getTag()).id) }, null);
                assertTrue(c.moveToFirst());
                assertEquals(c.getInt(0), lp.cellX);
                assertEquals(c.getInt(1), lp.cellY);
                c.close();
            }
        }
    }

    @Test
    public void theWelcomeGuideShowsOnTheFirstStartOnly() {
        assertNotNull(launcher.welcomeDialog);
        // setUp's reset runs only once per test, so this second start sees the records written by
        // the first.
        controller.pause().stop().destroy();
        start();
        assertNull(launcher.welcomeDialog);
    }

    @Test
    public void secondStartShowsWhatWasSaved() {
        BaseItemInfo dial = (BaseItemInfo) find(launcher.hotseat, "dial", null).getTag();
        // Moves the dialer shortcut to container -100, screen 2, cell (0, 0); after the restart it
        // must be on page 2 at cellX 0 and no longer in the hotseat.
        LauncherModel.moveItemInDatabase(launcher, dial, -100L, 2, 0, 0);
        controller.pause().stop().destroy();
        start();
        assertNull(find(launcher.hotseat, "dial", null));
        View moved = find(launcher.getWorkspace().getChildAt(2), "dial", null);
        assertEquals(0, ((BaseItemInfo) moved.getTag()).cellX);
    }

    @Test
    public void restoredAfterRecreateOnTheSamePage() {
        launcher.getWorkspace().setCurrentPage(2);
        // The recreated activity is a new instance, so launcher is re-read from the controller.
        controller.recreate();
        launcher = controller.get();
        idle();
        assertEquals(2, launcher.getWorkspace().getCurrentPage());
    }

    @Test
    public void tappingAnAppIconStartsIt() {
        find(launcher.hotseat, "dial", null).performClick();
        // The recorded started activity must be the dialer's component.
        assertEquals(DIALER, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void homeClosesWhatIsOpenAndReturnsToTheDefaultScreen() {
        Workspace workspace = launcher.getWorkspace();
        find(workspace.getChildAt(1), null, FolderIcon.class).performClick();
        idle();
        assertNotNull(workspace.getOpenFolder());
        // HOME with a folder open closes the folder.
        controller.newIntent(home());
        idle();
        assertNull(workspace.getOpenFolder());

        launcher.onClickAllAppsButton(null);
        idle();
        assertTrue(launcher.isAppsCustomizeState());
        // HOME from the apps view returns to the workspace state.
        controller.newIntent(home());
        idle();
        assertTrue(launcher.isWorkspaceState());

        workspace.setCurrentPage(0);
        // HOME on page 0 scrolls back to page 1, the default page.
        controller.newIntent(home());
        idle();
        assertEquals(1, workspace.getCurrentPage());
    }

    /** The system's search: what the launcher asks it for. */
    @Implements(SearchManager.class)
    public static class ShadowSearch extends ShadowSearchManager {
        /**
         * Static, so it keeps its value across tests in this class; only the typing test installs
         * this shadow.
         */
        static String query;

        @Implementation
        protected void startSearch(String initialQuery, boolean selectInitialQuery, ComponentName launchActivity,
                Bundle appSearchData, boolean globalSearch) {
            // Records only the last initialQuery passed and starts no search.
            query = initialQuery;
        }
    }

    @Test
    @Config(shadows = ShadowSearch.class)
    public void typingOnTheHomeScreenStartsSearch() {
        launcher.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        launcher.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        // Because query keeps only the last value passed, "ab" shows that both keys reached the
        // search, in order.
        assertEquals("ab", ShadowSearch.query);
    }
}
