/*
 * Exercises two menus of a started Launcher: the shortcut menu, opened by a long press on empty
 * space or by showShortcutMenu, and the menu panel, opened by onCreateOptionsMenu. Setup installs
 * two apps and starts the Launcher, keeping its ShadowActivity so started activities and results
 * can be read back in order. Entries are found by a tag equal to their title string id, clicked,
 * and followed by an idle so the entry's posted work runs. Results are checked on screen, as rows
 * in the favorites table, or as the next intent started. Widget and shortcut tests first move to a
 * fresh empty screen, so what they look for is the only new item there.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tuyi.tubur.R;
import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.cleanmemory.CleanMemoryLayer;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.diytheme.DiyThemeLayer;
import com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo;
import com.zenlanor.cma.flashlight.FlashLightLayer;
import com.zenlanor.cma.flashlight.FlashLightWidgetInfo;
import com.zenlanor.cma.search.GoogleSearchWidget;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;
import com.zenlanor.cma.weather.TWWidgetInfo4x2;
import com.zenlanor.cma.weather.TimeLayer;
import com.zenlanor.cma.weather.TimeWidget;
import com.zenlanor.cma.wheelwidget.WheelLayer;
import com.zenlanor.cma.wheelwidget.wheelWidgetInfo;
import com.zenlanor.elegant.MyThemes;
import com.zenlanor.elegant.WallPaperNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** The shortcut menu a long press opens, and the menu panel the menu key opens. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	private Launcher launcher;
	private ShadowActivity shadow;

	@Before
	public void start() throws Exception {
		// Apps, so that the drawer list is loaded and a folder can be made.
		LauncherRunner.install(new ComponentName("com.example.notes", "com.example.notes.Main"), null, null);
		LauncherRunner.install(new ComponentName("com.example.maps", "com.example.maps.Main"), null, null);
		launcher = LauncherRunner.start();
		shadow = shadowOf(launcher);
	}

	/**
	 * The assertion message is the entry's title, so a missing entry is named on failure;
	 * idle(100) lets the click's work run.
	 */
	private void clickEntry(int titleId) {
		View entry = launcher.shortcutMenuView.findViewWithTag(titleId);
		assertNotNull(launcher.getString(titleId), entry);
		entry.performClick();
		LauncherRunner.idle(100);
	}

	/** A fresh empty screen to add to, shown. */
	private CellLayout emptyScreen() {
		// addScreen appends a page, and any AddCellLayout pages at the end are stepped over
		// backwards. The last real page is then shown and returned.
		launcher.workspace.addScreen();
		int last = launcher.workspace.getCellLayoutCount() - 1;
		while (launcher.workspace.getCellLayoutAt(last) instanceof AddCellLayout) {
			last--;
		}
		launcher.workspace.setCurrentPage(last);
		return launcher.workspace.getCurrentCellLayout();
	}

	/**
	 * A built-in widget sits in the cell container as a CmaWidgetHostView whose first child is the
	 * widget's layer. The method returns that child from the first host view whose child is an
	 * instance of layerClass, or null if there is none.
	 */
	private static View widgetOf(CellLayout page, Class<?> layerClass) {
		ViewGroup cells = page.getCellContainer();
		for (int i = 0; i < cells.getChildCount(); i++) {
			View child = cells.getChildAt(i);
			if (child instanceof CmaWidgetHostView && layerClass.isInstance(((ViewGroup) child).getChildAt(0))) {
				return ((ViewGroup) child).getChildAt(0);
			}
		}
		return null;
	}

	/**
	 * Counts favorites rows whose intent column equals the string exactly. Callers compare the
	 * count before and after a click, so one added row is detected even if earlier rows exist.
	 */
	private int rowsWithIntent(String intent) {
		Cursor c = launcher.getContentResolver().query(LauncherProvider.FAVORITE_CONTENT_URI, null, "intent=?",
				new String[] { intent }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void longPressOnEmptySpaceOpensTheShortcutMenu() {
		CellLayout page = launcher.workspace.getCurrentCellLayout();
		long now = SystemClock.uptimeMillis();
		// The third row of the default screen is left empty.
		page.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2,
				page.getPaddingTop() + 2.5f * (page.getHeight() - page.getPaddingTop() - page.getPaddingBottom()) / 4, 0));
		// The down event lands at the centre of the third of four rows: paddingTop plus 2.5
		// quarters of the inner height, for example 625 on a 1000 px page with no padding. That
		// cell is free, so the page's CellInfo must hold no item.
		assertNull(((CellInfo) page.getTag()).cell);
		// onLongClick with the page itself stands for a long press on that empty area. After
		// idle(200), the menu, its view and the static flag must all report the menu as open.
		launcher.onLongClick(page);
		LauncherRunner.idle(200);
		assertNotNull(launcher.shortcutMenu);
		assertEquals(View.VISIBLE, launcher.shortcutMenuView.getVisibility());
		assertTrue(Launcher.shortcutMenuShowing);
	}

	@Test
	public void systemWidgetShortcutAndFolderEntries() {
		// The menu is shown again before each click, since every entry is checked from a freshly
		// opened menu. Each entry's request code is checked along with its action.
		launcher.showShortcutMenu();
		clickEntry(R.string.add_system_widget);
		ShadowActivity.IntentForResult picked = shadow.getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, picked.intent.getAction());
		assertEquals(9, picked.requestCode);

		launcher.showShortcutMenu();
		clickEntry(R.string.add_system_shortcut);
		picked = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK_ACTIVITY, picked.intent.getAction());
		assertEquals(12, picked.requestCode);

		launcher.showShortcutMenu();
		clickEntry(R.string.add_folder);
		// The folder entry opens the app picker popup instead of starting an activity.
		assertNotNull(launcher.folderPopup);
		assertTrue(launcher.folderPopup.isShowing());
	}

	/** Back on the first page from the last, the forward arrow works again. */
	@Test
	public void menuArrowsFollowThePage() {
		launcher.showShortcutMenu();
		ViewPager pager = (ViewPager) launcher.findViewById(R.id.shortcutmenu_viewpager);
		// Jumping to the last page and back to the first must leave back disabled and forward
		// enabled again.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		pager.setCurrentItem(0);
		assertFalse(launcher.findViewById(R.id.shortcutmenu_back_icon).isEnabled());
		assertTrue(launcher.findViewById(R.id.shortcutmenu_forward_icon).isEnabled());
	}

	/** Two apps whose activities share a class name: the folder picked with the menu holds them all. */
	@Test
	public void newFolderTakesAppsThatShareAClassName() {
		// A second package with the same activity class as the notes app is installed and
		// announced with ACTION_PACKAGE_ADDED. The model's worker looper and then the main looper
		// are idled, so the drawer list has taken it in before the picker opens.
		LauncherRunner.install(new ComponentName("com.example.notes.lite", "com.example.notes.Main"), null, null);
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.notes.lite", null)));
		shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
		LauncherRunner.idle(100);
		launcher.showShortcutMenu();
		clickEntry(R.string.add_folder);
		AppSelectDialog picker = launcher.folderPopup;
		// Only items whose package is exactly one of the two first apps are clicked before OK. The
		// later query's LIKE pattern matches both notes packages, and container>0 limits the count
		// to rows inside a folder; two such rows are required.
		for (int i = 0; i < picker.items.size(); i++) {
			String pkg = picker.items.get(i).componentName.getPackageName();
			if (pkg.equals("com.example.notes") || pkg.equals("com.example.maps")) {
				picker.appGrid.performItemClick(new View(launcher), i, i);
			}
		}
		picker.okButton.performClick();
		LauncherRunner.idle(1000);
		Cursor c = launcher.getContentResolver().query(LauncherProvider.FAVORITE_CONTENT_URI, null,
				"intent LIKE ? AND container>0", new String[] { "%com.example.notes%" }, null);
		assertEquals(2, c.getCount());
		c.close();
	}

	/** Each built-in widget of the menu lands on the current screen and in the database. */
	@Test
	public void builtInWidgetsArePlaced() {
		// Each row pairs the info class, whose name is used as the favorites intent, with the
		// layer class its host view holds. titles gives the menu entry for each row in the same
		// order, so the two arrays must stay aligned.
		Class<?>[][] widgets = {
				{ TWWidgetInfo4x2.class, TimeLayer.class }, { TimeWidget.class, TimeLayer.class },
				{ GoogleSearchWidgetInfo.class, GoogleSearchWidget.class },
				{ CleanMemoryWidgetInfo.class, CleanMemoryLayer.class }, { wheelWidgetInfo.class, WheelLayer.class },
				{ FlashLightWidgetInfo.class, FlashLightLayer.class }, { DiyThemeInfo.class, DiyThemeLayer.class } };
		int[] titles = { R.string.time_weather_title4x2, R.string.time_layer_title, R.string.mobo_searcher_title,
				R.string.clean_memory_title, R.string.pic_wheel_tittle, R.string.ic_flashlight_title,
				R.string.widget_diy_theme };
		for (int i = 0; i < widgets.length; i++) {
			// A new empty screen for each widget leaves room for large ones and lets widgetOf find
			// only the new one. The row count is taken before the click, so exactly one new row is
			// required.
			CellLayout page = emptyScreen();
			int rows = rowsWithIntent(widgets[i][0].getName());
			launcher.showShortcutMenu();
			clickEntry(titles[i]);
			assertNotNull(widgets[i][0].getName(), widgetOf(page, widgets[i][1]));
			assertEquals(rows + 1, rowsWithIntent(widgets[i][0].getName()));
		}
	}

	@Test
	public void beautyCenterIsAddedAsAShortcut() {
		// On a fresh screen the entry must add exactly one child, a shortcut whose intent names
		// BeautyCenterEntrance.
		CellLayout page = emptyScreen();
		launcher.showShortcutMenu();
		clickEntry(R.string.beautycenter_entrance_title);
		ViewGroup cells = page.getCellContainer();
		assertEquals(1, cells.getChildCount());
		ItemInfo info = (ItemInfo) cells.getChildAt(0).getTag();
		assertEquals(BeautyCenterEntrance.class.getName(), info.intent.getComponent().getClassName());
	}

	private void openPanel() {
		// onCreateOptionsMenu is called directly in place of the menu key, and the panel must then
		// be showing.
		launcher.onCreateOptionsMenu(new RoboMenu(launcher));
		assertTrue(launcher.menuPanel.isShowing());
	}

	private void clickPanel(int titleId) {
		openPanel();
		launcher.menuLayout.findViewWithTag(titleId).performClick();
		// The click must close the panel at once; idle(100) then lets the entry's work run.
		assertFalse(launcher.menuPanel.isShowing());
		LauncherRunner.idle(100);
	}

	@Test
	public void menuKeyOpensThePanelAndATouchOutsideClosesIt() {
		openPanel();
		long now = SystemClock.uptimeMillis();
		// A down event at (5, 5), outside the panel, is consumed by the launcher and closes it.
		// Calling onCreateOptionsMenu while the panel is open closes it as well.
		assertTrue(launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		assertFalse(launcher.menuPanel.isShowing());
		openPanel();
		launcher.onCreateOptionsMenu(new RoboMenu(launcher));
		assertFalse(launcher.menuPanel.isShowing());
	}

	@Test
	public void panelEntries() throws Exception {
		clickPanel(R.string.menu_themes);
		assertEquals(MyThemes.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		clickPanel(R.string.menu_wallpaper);
		assertEquals(WallPaperNativeActivity.class.getName(), shadow.getNextStartedActivity().getComponent()
				.getClassName());
		clickPanel(R.string.menu_systemsettings);
		assertEquals(Settings.ACTION_SETTINGS, shadow.getNextStartedActivity().getAction());
		clickPanel(R.string.menu_desksettings);
		Intent settings = null;
		// Polls up to 300 times, sleeping 10 ms of real time each, about 3 s in all, for the desk
		// settings activity to be started.
		for (int i = 0; i < 300 && settings == null; i++) {
			Thread.sleep(10);
			settings = shadow.getNextStartedActivity();
		}
		assertEquals(DesktopSettings.class.getName(), settings.getComponent().getClassName());
		clickPanel(R.string.menu_zoom);
		assertNotNull(launcher.zoomPopup);
		// The zoom popup is dismissed before the next entry; the append entry then opens the
		// shortcut menu.
		launcher.zoomPopup.dismiss();
		clickPanel(R.string.menu_append);
		assertNotNull(launcher.shortcutMenu);
		assertEquals(View.VISIBLE, launcher.shortcutMenuView.getVisibility());
	}
}
