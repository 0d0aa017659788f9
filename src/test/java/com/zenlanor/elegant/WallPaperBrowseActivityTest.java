/*
 * Robolectric tests for WallPaperBrowseActivity: swiping through a list, the desktop preview shown
 * on a tap, downloading, setting the wallpaper and confirmed apply. browse builds the same intent
 * the list screens send and waits until the first image is loaded and touch is unlocked. touch
 * sends a synthetic DOWN, MOVE and UP gesture to a view, and label reads the action bar text that
 * reflects the download state.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.download.engine.util.HashUtil;
import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.model.ResourceInfo;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.WallPaperUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.tuyi.tubur.R;

@RunWith(RobolectricTestRunner.class)
public class WallPaperBrowseActivityTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	/** Opens the browser as the list screens do and waits until the image is shown. */
	private static WallPaperBrowseActivity browse(ArrayList<WallPaperUnit> units) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPaperBrowseActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("type", 1);
		intent.putParcelableArrayListExtra("units", units);
		final WallPaperBrowseActivity activity = Robolectric.buildActivity(WallPaperBrowseActivity.class, intent).setup().get();
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// touchLocked is static, so the wait also covers a lock left by an earlier
				// activity. Gestures sent while it is set would be ignored.
				return !WallPaperBrowseActivity.touchLocked && activity.wallpaperTask.getBitmap() != null;
			}
		});
		return activity;
	}

	/**
	 * Sends DOWN at fromX, then MOVE at the midpoint 20 ms later, then UP at toX after 40 ms, all
	 * at y 400. Going from 400 to 100 moves 300 px left with a MOVE at 250. Equal x values send no
	 * MOVE, which makes a tap.
	 */
	private static void touch(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		if (fromX != toX) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	private static String label(WallPaperBrowseActivity activity) {
		return activity.actionBar.getLabelView().getText().toString();
	}

	@Test
	public void flingMovesThroughTheListAndTapShowsTheDesktopPreview() throws Exception {
		ArrayList<WallPaperUnit> units = WallpaperStoreServer.units("101", "102");
		WallPaperBrowseActivity activity = browse(units);
		View flipper = activity.findViewById(R.id.flipper);

		// A leftward swipe advances to the next unit and switches currentUrl to its path.
		touch(flipper, 400, 100);
		assertEquals(1, activity.position);
		assertEquals(units.get(1).path, activity.currentUrl);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !WallPaperBrowseActivity.touchLocked;
			}
		});
		// A swipe past the last unit keeps the position and only shows the last_wallpaper toast.
		// The wait above is needed so this swipe is not dropped while touch is still locked.
		touch(flipper, 400, 100);
		assertEquals(1, activity.position);
		assertEquals(activity.getString(R.string.last_wallpaper), ShadowToast.getTextOfLatestToast());

		// A tap with no movement opens the desktop preview and hides the action bar container.
		touch(flipper, 200, 200);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_layout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.action_bar_container).getVisibility());
	}

	@Test
	public void downloadSavesTheFilesAndRecordsTheWallpaper() throws Exception {
		final WallPaperUnit unit = WallpaperStoreServer.units("103").get(0);
		final WallPaperBrowseActivity activity = browse(WallpaperStoreServer.units("103"));
		assertEquals(activity.getString(R.string.downloadIdleText), label(activity));

		activity.actionBar.getActionButton().performClick();
		// The thumbnail is saved under the hash of iconPath + "wallpaper_m.jpg", appended straight
		// to the save directory, and the full image under hash(path) + ".png". The wait also needs
		// the label to switch to set_wallpaper.
		final File thumb = new File(WallPaperUtil.getSaveDirectory() + HashUtil.hash(unit.iconPath + "wallpaper_m.jpg"));
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return thumb.exists() && label(activity).equals(activity.getString(R.string.set_wallpaper));
			}
		});
		assertTrue(new File(WallPaperUtil.getSaveDirectory() + HashUtil.hash(unit.path) + ".png").exists());
		ArrayList<ResourceInfo> records = WallPaperDao.getInstance(activity).getDownloadRecords();
		assertEquals(1, records.size());
		assertEquals(unit.path, records.get(0).wallpaperUrl);
		// The record stores the thumbnail URL as url and the full image as wallpaperUrl, with
		// downloadState 0 after a finished download.
		assertEquals(unit.iconPath + "wallpaper_m.jpg", records.get(0).url);
		assertEquals(0, records.get(0).downloadState);
	}

	@Test
	public void setWallpaperHandsTheImageToWallpaperManagerAndGoesHome() throws Exception {
		ArrayList<WallPaperUnit> units = WallpaperStoreServer.units("104");
		// Saving the record beforehand makes the browser treat the wallpaper as downloaded, so the
		// action button sets the wallpaper rather than downloading.
		WallPaperDao.getInstance(RuntimeEnvironment.getApplication()).saveDownload(units.get(0), 0);
		WallPaperBrowseActivity activity = browse(units);
		assertEquals(activity.getString(R.string.set_wallpaper), label(activity));

		activity.actionBar.getActionButton().performClick();
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// After setting the wallpaper, the activity starts the home screen of the com.tuyi.tubur
		// package.
		assertEquals("com.tuyi.tubur", home.getPackage());
	}

	@Test
	public void confirmedApplyMarksTheWallpaperAndCleansItsFiles() throws Exception {
		final WallPaperUnit unit = WallpaperStoreServer.units("105").get(0);
		WallPaperDao.getInstance(RuntimeEnvironment.getApplication()).saveDownload(unit, 0);
		// An empty file in the saved image's place lets the test check that applying deletes it.
		File saved = new File(WallPaperUtil.getSaveDirectory() + HashUtil.hash(unit.path) + ".png");
		saved.getParentFile().mkdirs();
		assertTrue(saved.createNewFile());
		final WallPaperBrowseActivity activity = browse(WallpaperStoreServer.units("105"));

		activity.actionBar.getApplyButton().performClick();
		// The apply button opens a confirm dialog, and its left button accepts. The work finishes
		// later, so the test waits for the activity to finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmLeftButton).performClick();
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertFalse(saved.exists());
		// The applied wallpaper's path is kept as "selectedId" in the "WallPaperDao" preferences.
		assertEquals(unit.path, activity.getSharedPreferences("WallPaperDao", 0).getString("selectedId", null));
	}
}
