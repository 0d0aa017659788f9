package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tuyi.tubur.R;
import com.zenlanor.cma.clauncher.zoom.ZoomAdapter;
import com.zenlanor.cma.clauncher.zoom.ZoomDragGridView;
import com.zenlanor.cma.clauncher.zoom.ZoomScreenItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen manager: its tiles add, open, reorder, delete and set the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	private Launcher launcher;
	private Workspace workspace;
	private ZoomDragGridView grid;
	private ZoomAdapter adapter;

	@Before
	public void open() throws Exception {
		launcher = LauncherRunner.start();
		workspace = launcher.workspace;
		showZoom();
	}

	private void showZoom() {
		launcher.showScreenPreview();
		FrameLayout content = (FrameLayout) launcher.getWindow().getDecorView().getTag(R.id.TAG_LINEARLAYOUT);
		grid = (ZoomDragGridView) content.findViewById(R.id.zoom_gridview);
		adapter = (ZoomAdapter) grid.getAdapter();
		LauncherRunner.idle(500);
	}

	private ZoomScreenItem tile(int position) {
		return (ZoomScreenItem) adapter.getItems().get(position);
	}

	@Test
	public void showsTheScreensAndAddsOne() {
		int screens = workspace.getChildCount();
		assertEquals(screens + 1, adapter.getCount());
		assertTrue(tile(screens).isAddItem());
		assertTrue(tile(workspace.getHomeScreen()).isActivated());
		assertTrue(tile(workspace.getCurrentPage()).isCurrent());

		grid.onItemClick(grid, grid.getChildAt(screens), screens, 0);
		assertEquals(screens + 1, workspace.getChildCount());
		assertEquals(screens + 2, adapter.getCount());
		assertTrue(tile(screens + 1).isAddItem());
	}

	@Test
	public void aTapGoesToTheScreenAndCloses() {
		grid.onItemClick(grid, grid.getChildAt(0), 0, 0);
		LauncherRunner.idle(1000);
		// The page scroll ends on the frames after its duration.
		workspace.computeScroll();
		workspace.computeScroll();
		assertEquals(0, workspace.getCurrentPage());
		assertNull(launcher.zoomPopup);
		assertNull(launcher.getWindow().getDecorView().getTag(R.id.TAG_POPUPWINDOW));
		assertEquals(View.VISIBLE, workspace.getVisibility());
	}

	@Test
	public void dragReordersTheScreens() {
		View first = workspace.getChildAt(0);
		View second = workspace.getChildAt(1);
		View third = workspace.getChildAt(2);
		int[] from = new int[2];
		int[] to = new int[2];
		grid.getChildAt(0).getLocationOnScreen(from);
		grid.getChildAt(2).getLocationOnScreen(to);
		int[] origin = new int[2];
		grid.getLocationOnScreen(origin);
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, from, origin));
		grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		grid.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, to, origin));
		grid.dispatchTouchEvent(touch(now, MotionEvent.ACTION_UP, to, origin));
		assertSame(second, workspace.getChildAt(0));
		assertSame(third, workspace.getChildAt(1));
		assertSame(first, workspace.getChildAt(2));
	}

	/** A touch 10 px into the tile at screen position xy. */
	private static MotionEvent touch(long downTime, int action, int[] xy, int[] origin) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xy[0] + 10, xy[1] + 10, 0);
		event.setLocation(xy[0] + 10 - origin[0], xy[1] + 10 - origin[1]);
		return event;
	}

	@Test
	public void deletingAsksForAScreenWithItemsAndKeepsTheLastOne() {
		// An empty screen goes at once.
		grid.onItemClick(grid, null, adapter.getCount() - 1, 0);
		int screens = workspace.getChildCount();
		adapter.confirmDelete(screens - 1);
		LauncherRunner.idle(100);
		assertEquals(screens - 1, workspace.getChildCount());

		// The default screen has items: the deletion waits for the user's yes.
		int withItems = 1;
		assertFalse(workspace.getCellLayoutAt(withItems).isEmpty());
		adapter.confirmDelete(withItems);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screens - 1, workspace.getChildCount());
		dialog.findViewById(R.id.alertButtonPositive).performClick();
		LauncherRunner.idle(100);
		assertEquals(screens - 2, workspace.getChildCount());

		while (workspace.getChildCount() > 1) {
			adapter.confirmDelete(0);
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				ShadowDialog.getLatestDialog().findViewById(R.id.alertButtonPositive).performClick();
			}
			LauncherRunner.idle(100);
		}
		adapter.confirmDelete(0);
		LauncherRunner.idle(100);
		assertEquals(1, workspace.getChildCount());
		assertEquals(launcher.getString(R.string.zoom_one_Screen_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theHomeIconSetsTheHomeScreen() {
		tile(2).getHomeIcon().performClick();
		LauncherRunner.idle(100);
		assertEquals(2, workspace.getHomeScreen());
		for (int i = 0; i < workspace.getChildCount(); i++) {
			assertEquals(i == 2, tile(i).isActivated());
			// The icon shows on every tile, the home screen's in its activated look.
			assertEquals(i == 2 ? R.drawable.zoom_home_current : R.drawable.zoom_home_nor,
					shadowOf(tile(i).getHomeIcon().getDrawable().getCurrent()).getCreatedFromResId());
		}
	}
}
