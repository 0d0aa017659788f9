/*
 * Robolectric test of WallPaperNativeActivity, the screen of downloaded wallpapers, and of the
 * browser it opens. Records are saved through WallPaperDao and one image file is copied into
 * place. The test then checks the grid count, the intent a cell click starts and the system
 * chooser offered by the set-wallpaper layout. The browser is built from the captured intent, so
 * the same image loading and touch lock apply as in WallPaperBrowseActivityTest.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.GridView;

import com.download.engine.util.HashUtil;
import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.WallPaperUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.tuyi.tubur.R;

@RunWith(RobolectricTestRunner.class)
public class WallPaperNativeActivityTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	@Test
	public void downloadsAreListedOpenInTheBrowserAndTheChooserIsOffered() throws Exception {
		ArrayList<WallPaperUnit> units = WallpaperStoreServer.units("106", "107");
		for (WallPaperUnit unit : units) {
			WallPaperDao.getInstance(RuntimeEnvironment.getApplication()).saveDownload(unit, 0);
		}
		// The newest download was saved by the browser as <hash of its path>.png.
		File saved = new File(WallPaperUtil.getSaveDirectory() + HashUtil.hash(units.get(1).path) + ".png");
		saved.getParentFile().mkdirs();
		// Only the newest download gets a real image file, since only the first cell is opened
		// below and the browser has to decode it.
		Files.copy(new File("stubs/store-data/wallpapers/107/wallpaper.png").toPath(), saved.toPath());
		WallPaperNativeActivity activity = Robolectric.buildActivity(WallPaperNativeActivity.class).setup().get();

		GridView grid = (GridView) activity.findViewById(R.id.local_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 0 holds the newest download, units.get(1), as the browser's currentUrl then
		// shows. A null view is enough for performItemClick here.
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		// Local downloads open the browser with type 4, while browse in
		// WallPaperBrowseActivityTest uses 1.
		assertEquals(4, open.getIntExtra("type", 0));
		final WallPaperBrowseActivity browser = Robolectric.buildActivity(WallPaperBrowseActivity.class, open).setup().get();
		assertEquals(units.get(1).path, browser.currentUrl);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !WallPaperBrowseActivity.touchLocked;
			}
		});
		// The image is read from the saved file, so the action button can set it through
		// WallpaperManager at once.
		browser.actionBar.getActionButton().performClick();
		assertNotNull(shadowOf(WallpaperManager.getInstance(browser)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		activity.findViewById(R.id.set_wallpaper_layout).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SET_WALLPAPER intent under EXTRA_INTENT.
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
