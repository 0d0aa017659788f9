/*
 * Robolectric tests for the MyThemes grid of downloaded themes, and for the move of legacy theme
 * rows that starting ThemeActivity performs. Before each test, emptyTable deletes every row that
 * queryThemes(null) returns, so each grid holds only the rows that test inserts. The insert helper
 * builds rows straight through ThemeSqliteDao. open builds the activity and polls until its
 * adapter reports the expected number of cells. tap clicks a cell by position, and the tests then
 * check the started intents, toasts, broadcasts and result code.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.download.engine.util.HashUtil;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.database.PicWallDbHelper;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.storage.Md5Util;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.tuyi.tubur.R;

@RunWith(RobolectricTestRunner.class)
public class MyThemesTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	private ThemeSqliteDao dao;

	@Before
	public void emptyTable() {
		// A new DAO is made for each test, so all the helpers below use the application context of
		// the current Robolectric run.
		dao = new ThemeSqliteDao(RuntimeEnvironment.getApplication());
		for (ThemeRecord row : dao.queryThemes(null)) {
			dao.delete(row.onlyId);
		}
	}

	private void insert(String onlyId, String title, String time, String inUse) {
		ThemeRecord row = new ThemeRecord();
		row.onlyId = onlyId;
		// The theme id is the only id without its first two characters, e.g. "th1001" gives
		// "1001". An only id shorter than two characters makes substring throw.
		row.themeId = onlyId.substring(2);
		row.title = title;
		// Both URLs are built from the theme id, e.g. ".../files/packages/1001.amr" and
		// ".../files/images/1001-thumb.png".
		row.url = "http://127.0.0.1/files/packages/" + row.themeId + ".amr";
		row.thumbnail = "http://127.0.0.1/files/images/" + row.themeId + "-thumb.png";
		// Three previews, so the details test can expect theme.previews.size() to be 3.
		row.preview = Arrays.asList("a", "b", "c");
		row.downloadTime = time;
		// inUse is a string flag. The tests pass "0" for a theme that is not applied and "1" for
		// the one in use.
		row.inUse = inUse;
		dao.insert(row);
	}

	/**
	 * cells counts every grid cell, not only downloads. No rows gives 2, one row gives 3 and two
	 * rows give 4, the download tiles sitting between the default tile at 0 and the last tile. The
	 * wait is needed because the adapter is filled after setup returns, and it fails after 10 s.
	 */
	private static MyThemes open(final int cells) throws Exception {
		final MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return themes.themeAdapter != null && themes.themeAdapter.getCount() == cells;
			}
		});
		return themes;
	}

	/**
	 * getView is called with a null convertView, so a fresh item view is built and handed to
	 * performItemClick. The id argument is always 0.
	 */
	private static void tap(MyThemes themes, int position) {
		themes.gridView.performItemClick(themes.themeAdapter.getView(position, null, themes.gridView), position, 0);
	}

	@Test
	public void listsDefaultDownloadsAndMoreWhoseTilesOpenDetailsAndTheStore() throws Exception {
		// Download times "1" and "2" decide the order: Ocean, with the larger time, lands at
		// position 1 and Forest at 2.
		insert("th1001", "Forest", "1", "0");
		insert("th1002", "Ocean", "2", "0");
		MyThemes themes = open(4);

		// Newest download first, after the default tile.
		tap(themes, 1);
		Intent details = shadowOf(themes).getNextStartedActivity();
		assertEquals(ThemePreviewDetailActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the whole ThemeInfoModel under "theme_info", built from the
		// stored row including its three previews.
		ThemeInfoModel theme = details.getParcelableExtra("theme_info");
		assertEquals("th1002", theme.databaseId);
		assertEquals("Ocean", theme.title);
		assertEquals(3, theme.previews.size());

		// With four cells, position 3 is the last tile. It starts ThemeActivity and finishes this
		// screen.
		tap(themes, 3);
		assertEquals(ThemeActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
		assertTrue(themes.isFinishing());
	}

	@Test
	public void aThemeStoredWithoutPreviewsIsListed() throws Exception {
		// The preview field is left unset here, unlike in insert, to cover a row stored with no
		// preview list.
		ThemeRecord row = new ThemeRecord();
		row.onlyId = "th1003";
		row.themeId = "1003";
		row.title = "Plain";
		row.url = "http://127.0.0.1/files/packages/1003.amr";
		row.thumbnail = "http://127.0.0.1/files/images/1003-thumb.png";
		row.downloadTime = "3";
		dao.insert(row);
		// The DAO reads such a row back with an empty preview list, not null, and open(3) passes
		// only if the grid shows it beside the two fixed tiles.
		assertTrue(dao.queryThemes("th1003").get(0).preview.isEmpty());
		open(3);
	}

	@Test
	public void defaultTileRestoresTheDefaultOnlyWhileAnotherThemeIsInUse() throws Exception {
		// With no rows the grid has just its two fixed tiles, and the default tile carries the
		// in-use mark.
		MyThemes themes = open(2);
		assertEquals(View.VISIBLE, themes.themeAdapter.getView(0, null, themes.gridView).findViewById(R.id.themeItemBottomIcon).getVisibility());
		// Tapping the default tile while it is already in use only shows a notice and leaves the
		// screen open.
		tap(themes, 0);
		assertEquals(themes.getString(R.string.defaultThemeNotice), ShadowToast.getTextOfLatestToast());
		assertFalse(themes.isFinishing());

		// A stored row with inUse "1" moves the mark. A new activity is opened because the first
		// one has already loaded its grid.
		insert("th1002", "Ocean", "2", "1");
		themes = open(3);
		assertEquals(View.GONE, themes.themeAdapter.getView(0, null, themes.gridView).findViewById(R.id.themeItemBottomIcon).getVisibility());
		ImageView mark = (ImageView) themes.themeAdapter.getView(1, null, themes.gridView).findViewById(R.id.themeItemBottomIcon);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertNotNull(mark.getDrawable());
		tap(themes, 0);
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// Broadcasts pile up over the test, so only the latest one is checked.
		assertEquals("com.zenlanor.clauncher.theme.defaulttheme", broadcasts.get(broadcasts.size() - 1).getAction());
		// Restoring the default also writes inUse "0" back to the previously applied row.
		assertEquals("0", dao.queryThemes("th1002").get(0).inUse);
		// The activity finishes with result code 801, the same code the details screen sets after
		// applying a theme.
		assertEquals(801, shadowOf(themes).getResultCode());
		assertTrue(themes.isFinishing());
	}

	@Test
	public void theStoreMigratesLegacyThemesOnce() throws Exception {
		String url = "http://old.example/theme/77.amr";
		// The legacy table is filled through PicWallDbHelper's own database, which ThemeActivity
		// reads when it moves old rows.
		SQLiteDatabase legacy = new PicWallDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// A row without previews, before the one with them.
		legacy.execSQL("INSERT INTO mobo_theme_tb_download(theme_id,title,thumbnail,url,only_id) VALUES(?,?,?,?,?)",
				new Object[] { "76", "Bare", "http://old.example/76.jpg", "http://old.example/theme/76.amr", "old76" });
		// The preview list is stored as one comma-joined string, here with a trailing comma and a
		// single URL.
		legacy.execSQL("INSERT INTO mobo_theme_tb_download(theme_id,title,thumbnail,url,size,previewurl,only_id)"
				+ " VALUES(?,?,?,?,?,?,?)", new Object[] { "77", "Legacy", "http://old.example/77.jpg", url, "321",
				"http://old.example/77-1.jpg,", "old77" });
		// The legacy package sits directly in rootThemeResourcesDir, named by Md5Util.md5 of its
		// URL.
		File oldPackage = new File(StoragePaths.rootThemeResourcesDir, Md5Util.md5(url) + ".amr");
		oldPackage.getParentFile().mkdirs();
		oldPackage.createNewFile();

		// Only setup is run. The move goes on after it, so the test waits on the "isDataTrans"
		// flag in the "dataTrans" preferences, which is set when the move is done.
		Robolectric.buildActivity(ThemeActivity.class).setup();
		final Context app = RuntimeEnvironment.getApplication();
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return app.getSharedPreferences("dataTrans", Context.MODE_PRIVATE).getBoolean("isDataTrans", false);
			}
		});
		ThemeRecord row = dao.queryThemes("old77").get(0);
		assertEquals("Legacy", row.title);
		// Moved rows are tagged with resourceFrom "OLD".
		assertEquals("OLD", row.resourceFrom);
		assertEquals("Bare", dao.queryThemes("old76").get(0).title);
		// After the move, the package lives at <theme resources dir>/<only
		// id>/<HashUtil.hash(url)>.amr, the same layout that fresh downloads use, and the legacy
		// file is gone.
		assertTrue(new File(StoragePaths.getThemeResourcesDir() + "/old77", HashUtil.hash(url) + ".amr").exists());
		assertFalse(oldPackage.exists());
	}
}
